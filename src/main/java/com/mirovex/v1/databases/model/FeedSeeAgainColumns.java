/*
 * Typed column handles for the FeedSeeAgainRecord table: FeedSeeAgainRecord uses them in where and
 * order-by clauses, and its adapter scans the array to resolve a column name and to list every
 * column.
 */
package com.mirovex.v1.databases.model;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/** The columns of the `FeedSeeAgainRecord` table, for queries. */
public final class FeedSeeAgainColumns {
    public static final Property<Integer> id = new Property<>(FeedSeeAgainRecord.class, "id");
    public static final Property<String> videoId = new Property<>(FeedSeeAgainRecord.class, "videoId");
    public static final Property<String> contentType = new Property<>(FeedSeeAgainRecord.class, "contentType");
    public static final Property<Integer> uiType = new Property<>(FeedSeeAgainRecord.class, "uiType");
    public static final Property<Long> saveTime = new Property<>(FeedSeeAgainRecord.class, "saveTime");

    /** In the table's column order. */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, videoId, contentType, uiType, saveTime};

    /**
     * Has only static members, so no instance is ever needed.
     */
    private FeedSeeAgainColumns() {
    }
}
