/*
 * A persistable session whose timing and type go to and from a string map. Extra keys in that map
 * are kept as well. start stamps the start time, and save writes through the inherited writeFile.
 * Subclasses add flags to data and override isPending.
 */
package com.cyvotia.app238871.session;

import android.content.Context;

import com.cyvotia.app238871.cache.store.InternalStoragePersistable;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Session extends InternalStoragePersistable {

    /**
     * Milliseconds since the epoch, where -1 means not set, for both fields.
     */
    private long startTimeMS = -1L;
    private long endTimeMS = -1L;
    private boolean started = false; // set once start() has been called
    private SessionType type = SessionType.OPEN;

    /**
     * Key-only constructor, used when restoring from a file name; type stays OPEN until fromMap
     * reads sessionType.
     */
    protected Session(String pk) {
        super(pk);
    }

    public Session(String pk, SessionType type) {
        super(pk, "session_");
        this.type = type;
    }

    /**
     * The key is the lowercase type name followed by the current milliseconds, so "open" plus the
     * time for OPEN.
     */
    public Session(SessionType type) {
        this(type.name().toLowerCase() + System.currentTimeMillis(), type);
    }

    /**
     * Shared by toMap, fromMap and subclass flags; toMap writes into it and returns this map
     * itself.
     */
    protected final Map data = new HashMap();

    @Override
    public final Map toMap() {
        data.put("startTimeMS", String.valueOf(startTimeMS));
        data.put("endTimeMS", String.valueOf(endTimeMS));
        data.put("sessionType", type.name());

        return data;
    }

    @Override
    public final void fromMap(Map map) {
        // Extra keys such as "sent" are kept in data. A missing key falls back to -1. A value that
        // is present but not numeric throws NumberFormatException.
        data.putAll(map);
        startTimeMS = map.get("startTimeMS") == null ? -1L : Long.parseLong((String) map.get("startTimeMS"));
        endTimeMS = map.get("endTimeMS") == null ? -1L : Long.parseLong((String) map.get("endTimeMS"));

        // An unknown type name falls back to OPEN, and a missing one leaves the current type.
        String type = (String) map.get("sessionType");
        if (type != null) {
            try {
                this.type = SessionType.valueOf(type);
            } catch (Exception e) {
                e.printStackTrace();
                this.type = SessionType.OPEN;
            }
        }
    }

    public final long getStartTimeMS() {
        return startTimeMS;
    }

    /**
     * starts the session, resetting its start and end times
     */
    public final void start() {
        startTimeMS = System.currentTimeMillis();
        endTimeMS = -1L;
        started = true;
    }

    public final void save(Context context) throws IOException {
        writeFile(context);
    }

    public boolean isPending() {
        return true;
    }

    public final SessionType getType() {
        return type;
    }
}
