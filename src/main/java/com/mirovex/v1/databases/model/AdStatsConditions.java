package com.mirovex.v1.databases.model;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/** The columns of the `AdStatsRecord` table, for queries, under the names their callers use. */
public final class AdStatsConditions {
    public static final Property<Integer> id = new Property<>(AdStatsRecord.class, "id");
    public static final Property<Integer> TYPE_COLUMN = new Property<>(AdStatsRecord.class, "type");
    public static final Property<String> CONTENT_COLUMN = new Property<>(AdStatsRecord.class, "content");
    public static final Property<Integer> failCount = new Property<>(AdStatsRecord.class, "failCount");
    /** The sync pass's name of the failure count: the record's only state that changes. */
    public static final Property<Integer> STATUS_COLUMN = failCount;
    public static final Property<String> AD_ID_COLUMN = new Property<>(AdStatsRecord.class, "adId");
    public static final Property<String> EXTRA_COLUMN = new Property<>(AdStatsRecord.class, "extra");
    public static final Property<String> EXTRA_VALUE_COLUMN = new Property<>(AdStatsRecord.class, "extraValue");

    /** In the table's column order. */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, TYPE_COLUMN, CONTENT_COLUMN, failCount, AD_ID_COLUMN, EXTRA_COLUMN, EXTRA_VALUE_COLUMN};

    private AdStatsConditions() {
    }
}
