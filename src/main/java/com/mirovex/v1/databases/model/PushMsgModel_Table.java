/*
 * Declares the typed columns of the `PushMsgModel` table; PushMsgModelAdapter builds its key
 * clause from _id and resolves getProperty names against ALL_COLUMN_PROPERTIES.
 */
package com.mirovex.v1.databases.model;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/** The columns of the `PushMsgModel` table, for queries. */
public final class PushMsgModel_Table {
    /**
     * Long, unlike the int keys of the other tables here, because the adapter reads and stores _id
     * as a long.
     */
    public static final Property<Long> _id = new Property<>(PushMsgModel.class, "_id");
    public static final Property<Integer> type = new Property<>(PushMsgModel.class, "type");
    public static final Property<String> msgId = new Property<>(PushMsgModel.class, "msgId");
    public static final Property<String> json = new Property<>(PushMsgModel.class, "json");
    public static final Property<Long> timestamp = new Property<>(PushMsgModel.class, "timestamp");

    /** In the table's column order. */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{_id, type, msgId, json, timestamp};

    private PushMsgModel_Table() {
    }
}
