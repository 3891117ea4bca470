/*
 * Provides one typed handle per column of the `MediaReadRecord` table, for building where clauses
 * and orderings, plus an array of them all for code that walks every column.
 */
package com.mirovex.v1.databases.model;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/** The columns of the `MediaReadRecord` table, for queries. */
public final class MediaReadRecordColumns {
    public static final Property<Integer> id = new Property<>(MediaReadRecord.class, "id");
    public static final Property<String> mediaId = new Property<>(MediaReadRecord.class, "mediaId");
    public static final Property<String> cateId = new Property<>(MediaReadRecord.class, "cateId");
    public static final Property<Integer> readState = new Property<>(MediaReadRecord.class, "readState");
    public static final Property<Integer> readPosition = new Property<>(MediaReadRecord.class, "readPosition");
    public static final Property<Long> updateTime = new Property<>(MediaReadRecord.class, "updateTime");

    /** In the table's column order. */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, mediaId, cateId, readState, readPosition, updateTime};

    /**
     * Private, so no instance can be made from outside; only the static column handles are meant
     * to be used.
     */
    private MediaReadRecordColumns() {
    }
}
