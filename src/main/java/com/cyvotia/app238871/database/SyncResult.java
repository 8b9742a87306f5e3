package com.cyvotia.app238871.database;

/**
 * Counts filled in by EntitySyncer.sync; a skipped step leaves its count at 0.
 */
public final class SyncResult {
    public int processed;
    public int inserted;
    public int updated;
    public int deleted;
}
