/*
 * Maps one feed to an ORMLite row with a generated integer id, url, title and update time. The
 * entries list has no annotation and lives only in memory. Both lookups return null rather than
 * throwing when the list is unset or nothing matches.
 */
package com.cyvotia.app238871.feed.components;

import com.j256.ormlite.field.DatabaseField;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * ORMLite row of one feed. Its entries are not a column: they are loaded through FeedEntity
 * links, or filled by the parser.
 */
public class Feed {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String url;

    @DatabaseField
    private String title;

    @DatabaseField
    private Date lastUpdated;

    private List entries;

    public final int getId() {
        return id;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public final List getEntries() {
        return entries;
    }

    public final void setEntries(List entries) {
        this.entries = entries;
    }

    /**
     * The entry at a list position, or null when there is none.
     */
    public final Entity get(int position) {
        // Out-of-range positions give null; for example, position 3 in a list of 3 entries.
        return entries != null && position >= 0 && position < entries.size() ? (Entity) entries.get(position) : null;
    }

    /**
     * The entry with this url, or null.
     */
    public final Entity findByUrl(String entryUrl) {
        if (entries != null) {
            for (Iterator it = entries.iterator(); it.hasNext(); ) {
                Entity entity = (Entity) it.next();
                // Scans in list order, skips entries without a url and returns the first match, so
                // duplicates after it are never found.
                if (entity.getUrl() != null && entity.getUrl().equals(entryUrl)) {
                    return entity;
                }
            }
        }
        return null;
    }
}
