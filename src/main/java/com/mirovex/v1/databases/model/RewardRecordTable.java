/*
 * Column handles for the `RewardRecord` table, each a DBFlow Property that ties the RewardRecord
 * class to one column name, so queries can build typed conditions and selections without spelling
 * out column strings.
 */
package com.mirovex.v1.databases.model;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/** The columns of the `RewardRecord` table, for queries. */
public final class RewardRecordTable {
    public static final Property<Integer> RECORD_ID_COLUMN = new Property<>(RewardRecord.class, "recordId");
    public static final Property<String> DATE_COLUMN = new Property<>(RewardRecord.class, "date");
    public static final Property<String> USER_ID_COLUMN = new Property<>(RewardRecord.class, "userId");
    public static final Property<String> MEDIA_ID_COLUMN = new Property<>(RewardRecord.class, "mediaId");

    /** In the table's column order. */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{RECORD_ID_COLUMN, DATE_COLUMN, USER_ID_COLUMN, MEDIA_ID_COLUMN};

    /**
     * Holds only static constants, so no instance is ever made.
     */
    private RewardRecordTable() {
    }
}
