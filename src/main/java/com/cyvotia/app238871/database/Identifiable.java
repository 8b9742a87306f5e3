package com.cyvotia.app238871.database;

/**
 * Supplies the key that EntitySyncer matches input entities against.
 */
public interface Identifiable {
    Object getIdentifier();
}
