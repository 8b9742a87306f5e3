/*
 * An ORMLite join row that links one Feed to one Entity, so a feed and its entities can be stored
 * as many-to-many rows.
 */
package com.cyvotia.app238871.feed.components;

import com.j256.ormlite.field.DatabaseField;

public class FeedEntity {

    /**
     * The database assigns the id on insert, so new rows leave it null.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * As a foreign field, the column stores the referenced object's id, not the whole object.
     */
    @DatabaseField(columnName = "feed_id", foreign = true)
    private Feed feed;

    @DatabaseField(columnName = "entity_id", foreign = true)
    private Entity entity;

    /**
     * ORMLite needs a no-argument constructor to build rows read back from the table.
     */
    public FeedEntity() {
    }

    public FeedEntity(Feed feed, Entity entity) {
        this.feed = feed;
        this.entity = entity;
    }

    public final Feed getFeed() {
        return feed;
    }

    public final void setFeed(Feed feed) {
        this.feed = feed;
    }

    public final Entity getEntity() {
        return entity;
    }

    public final void setEntity(Entity entity) {
        this.entity = entity;
    }

    public final Integer getId() {
        return id;
    }

    public final void setId(Integer id) {
        this.id = id;
    }
}
