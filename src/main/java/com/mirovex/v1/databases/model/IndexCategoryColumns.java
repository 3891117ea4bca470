package com.mirovex.v1.databases.model;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/** The columns of the `IndexCategoryModel` table, for queries. */
public final class IndexCategoryColumns {
    public static final Property<Integer> rowId = new Property<>(IndexCategoryModel.class, "rowId");
    public static final Property<String> cateId = new Property<>(IndexCategoryModel.class, "categoryId");
    public static final Property<String> jsonData = new Property<>(IndexCategoryModel.class, "jsonData");
    public static final Property<Integer> cacheIndex = new Property<>(IndexCategoryModel.class, "cacheIndex");
    public static final Property<String> keyId = new Property<>(IndexCategoryModel.class, "keyId");

    /** The follow feed names the category column by its cache key and the slot by its page. */
    public static final Property<String> cacheKey = cateId;
    public static final Property<Integer> pageIndex = cacheIndex;

    /** In the table's column order. */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{rowId, cateId, jsonData, cacheIndex, keyId};

    private IndexCategoryColumns() {
    }
}
