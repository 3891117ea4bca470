/*
 * Column handles for the `UserCacheModel` table, each a DBFlow Property that ties UserCacheModel
 * to one column name, used by UserCacheModel's lookups and by UserCacheModelAdapter.
 */
package com.mirovex.v1.databases.model;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/** The columns of the `UserCacheModel` table, for queries. */
public final class UserCacheColumns {
    /**
     * These names must match the columns in UserCacheModelAdapter's SQL, since its getProperty
     * finds a column by comparing quoted names.
     */
    public static final Property<Long> _id = new Property<>(UserCacheModel.class, "_id");
    public static final Property<String> userId = new Property<>(UserCacheModel.class, "userId");
    public static final Property<Integer> type = new Property<>(UserCacheModel.class, "type");
    public static final Property<String> data = new Property<>(UserCacheModel.class, "data");

    /** In the table's column order. */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{_id, userId, type, data};

    private UserCacheColumns() {
    }
}
