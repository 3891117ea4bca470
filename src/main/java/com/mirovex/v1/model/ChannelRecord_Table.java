/*
 * Typed column handles for the `ChannelRecord` table, each a DBFlow Property tying ChannelRecord
 * to one column name. ChannelRecordAdapter uses them to resolve column names and to build the
 * primary-key clause.
 */
package com.mirovex.v1.model;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/** The columns of the `ChannelRecord` table, for queries. */
public final class ChannelRecord_Table {
    /**
     * Integer because the model holds its key as an int; ChannelRecordAdapter matches rows on this
     * column.
     */
    public static final Property<Integer> recordId = new Property<>(ChannelRecord.class, "recordId");
    public static final Property<String> categoryName = new Property<>(ChannelRecord.class, "categoryName");
    public static final Property<String> subtitle = new Property<>(ChannelRecord.class, "subtitle");
    public static final Property<String> tabName = new Property<>(ChannelRecord.class, "tabName");
    public static final Property<String> extraInfo = new Property<>(ChannelRecord.class, "extraInfo");
    /**
     * The only integer column besides the key, bound with bindLong in ChannelRecordAdapter.
     */
    public static final Property<Integer> tabType = new Property<>(ChannelRecord.class, "tabType");
    public static final Property<String> contentName = new Property<>(ChannelRecord.class, "contentName");
    public static final Property<String> coverUrl = new Property<>(ChannelRecord.class, "coverUrl");
    public static final Property<String> sourceTag = new Property<>(ChannelRecord.class, "sourceTag");
    public static final Property<String> groupName = new Property<>(ChannelRecord.class, "groupName");

    /** In the table's column order. */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{recordId, categoryName, subtitle, tabName, extraInfo, tabType, contentName, coverUrl, sourceTag, groupName};

    /**
     * Holds only static constants, so no instance is made.
     */
    private ChannelRecord_Table() {
    }
}
