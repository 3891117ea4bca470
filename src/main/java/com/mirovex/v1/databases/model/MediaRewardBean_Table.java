/*
 * Declares the typed columns of the `MediaRewardBean` table that MediaRewardBeanAdapter refers to:
 * the adapter builds its key clause from recordId and matches getProperty names against
 * ALL_COLUMN_PROPERTIES, so each name here must equal the column name in the adapter's SQL
 * strings.
 */
package com.mirovex.v1.databases.model;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/** The columns of the `MediaRewardBean` table, for queries. */
public final class MediaRewardBean_Table {
    public static final Property<Integer> recordId = new Property<>(MediaRewardBean.class, "recordId");
    public static final Property<Integer> type = new Property<>(MediaRewardBean.class, "type");
    public static final Property<String> mediaId = new Property<>(MediaRewardBean.class, "mediaId");
    /**
     * Integer, not Long, because the adapter binds and reads time as an int.
     */
    public static final Property<Integer> time = new Property<>(MediaRewardBean.class, "time");
    public static final Property<Integer> gold = new Property<>(MediaRewardBean.class, "gold");
    public static final Property<Integer> slot = new Property<>(MediaRewardBean.class, "slot");
    public static final Property<Integer> position = new Property<>(MediaRewardBean.class, "position");
    public static final Property<Integer> coins = new Property<>(MediaRewardBean.class, "coins");
    public static final Property<Integer> points = new Property<>(MediaRewardBean.class, "points");
    public static final Property<String> title = new Property<>(MediaRewardBean.class, "title");

    /** In the table's column order. */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{recordId, type, mediaId, time, gold, slot, position, coins, points, title};

    /**
     * Private; only the static column handles are used.
     */
    private MediaRewardBean_Table() {
    }
}
