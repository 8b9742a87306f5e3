package com.cyvotia.app238871.cache.store;

/**
 * Base for map-persisted objects; subclasses supply fromMap and toMap.
 */
public abstract class AbstractPersistable implements MapPersistable {
    // Empty implementation nothing to do here.
}
