/*
 * Declares the typed columns of the `PlayRecord` table; PlayRecordAdapter builds its key clause
 * from sortKey and looks getProperty names up in ALL_COLUMN_PROPERTIES.
 */
package com.mirovex.v1.databases.model;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/** The columns of the `PlayRecord` table, for queries. */
public final class PlayRecordTable {
    public static final Property<Integer> sortKey = new Property<>(PlayRecord.class, "sortKey");
    public static final Property<String> keyword = new Property<>(PlayRecord.class, "keyword");
    /**
     * The column named "time", typed Long for millisecond values.
     */
    public static final Property<Long> TIME_COLUMN = new Property<>(PlayRecord.class, "time");

    /** In the table's column order. */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{sortKey, keyword, TIME_COLUMN};

    private PlayRecordTable() {
    }
}
