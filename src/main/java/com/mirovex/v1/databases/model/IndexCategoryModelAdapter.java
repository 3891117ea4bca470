/*
 * Tells DBFlow how IndexCategoryModel rows map to SQL. Fixed statement strings are paired with
 * bind methods that copy the model's getters into placeholders in column order: rowId, categoryId,
 * jsonData, cacheIndex, keyId. rowId is the auto-increment key. An insert may omit it and receive
 * it back through updateAutoIncrement, while updates, deletes and exists locate a row by rowId
 * alone. IndexCategoryColumns supplies both the by-name lookup and the full column list, so its
 * array must keep this same order.
 */
package com.mirovex.v1.databases.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Maps IndexCategoryModel to the `IndexCategoryModel` table: rowId is the auto-increment key, then
 * categoryId, jsonData, cacheIndex and keyId. Bind indices follow that column order.
 */
public final class IndexCategoryModelAdapter extends ModelAdapter<IndexCategoryModel> {
    public IndexCategoryModelAdapter(DatabaseDefinition definition) {
        super(definition);
    }

    @Override
    public Class<IndexCategoryModel> getModelClass() {
        return IndexCategoryModel.class;
    }

    @Override
    public String getTableName() {
        return "`IndexCategoryModel`";
    }

    @Override
    public IndexCategoryModel newInstance() {
        return new IndexCategoryModel();
    }

    @Override
    public ConflictAction getInsertOnConflictAction() {
        return ConflictAction.ABORT;
    }

    @Override
    public ConflictAction getUpdateOnConflictAction() {
        return ConflictAction.ABORT;
    }

    /**
     * Walks IndexCategoryColumns in order. The name is quoted if needed to match the backticked
     * property query, so categoryId and `categoryId` find the same column, while a name from
     * another table ends in the exception below.
     */
    @Override
    public Property getProperty(String columnName) {
        for (IProperty property : IndexCategoryColumns.ALL_COLUMN_PROPERTIES) {
            if (property.getQuery().equals(QueryBuilder.quoteIfNeeded(columnName))) {
                return (Property) property;
            }
        }
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }

    @Override
    public String getAutoIncrementingColumnName() {
        return "rowId";
    }

    @Override
    public ModelSaver<IndexCategoryModel> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public IProperty[] getAllColumnProperties() {
        return IndexCategoryColumns.ALL_COLUMN_PROPERTIES;
    }

    /**
     * rowId is left out so the database assigns it; bindToContentValues puts rowId first and then
     * calls this. Strings go in as given, including null.
     */
    @Override
    public void bindToInsertValues(ContentValues values, IndexCategoryModel model) {
        values.put("`categoryId`", model.getCategoryId());
        values.put("`jsonData`", model.getJsonData());
        values.put("`cacheIndex`", model.getCacheIndex());
        values.put("`keyId`", model.getKeyId());
    }

    @Override
    public void bindToContentValues(ContentValues values, IndexCategoryModel model) {
        values.put("`rowId`", model.getRowId());
        bindToInsertValues(values, model);
    }

    /**
     * Every index is offset by start. With 0, categoryId, jsonData, cacheIndex and keyId take
     * placeholders 1 to 4 of the rowId-less insert; with 1, from bindToStatement, they take 2 to 5
     * behind rowId. Null strings bind as SQL NULL.
     */
    @Override
    public void bindToInsertStatement(DatabaseStatement statement, IndexCategoryModel model, int start) {
        statement.bindStringOrNull(start + 1, model.getCategoryId());
        statement.bindStringOrNull(start + 2, model.getJsonData());
        statement.bindLong(start + 3, model.getCacheIndex());
        statement.bindStringOrNull(start + 4, model.getKeyId());
    }

    @Override
    public void bindToStatement(DatabaseStatement statement, IndexCategoryModel model) {
        statement.bindLong(1, model.getRowId());
        bindToInsertStatement(statement, model, 1);
    }

    /**
     * Indices 1 to 5 fill the SET list starting with rowId, and 6 is the WHERE rowId. Both read
     * getRowId, so an update never moves a row to another key.
     */
    @Override
    public void bindToUpdateStatement(DatabaseStatement statement, IndexCategoryModel model) {
        bindToStatement(statement, model);
        statement.bindLong(6, model.getRowId());
    }

    @Override
    public void bindToDeleteStatement(DatabaseStatement statement, IndexCategoryModel model) {
        statement.bindLong(1, model.getRowId());
    }

    /**
     * Reads by column name, so cursor column order is irrelevant; an absent or null column leaves
     * 0 for cacheIndex and rowId and null for the strings.
     */
    @Override
    public void loadFromCursor(FlowCursor cursor, IndexCategoryModel model) {
        model.setRowId(cursor.getIntOrDefault("rowId"));
        model.setCategoryId(cursor.getStringOrDefault("categoryId"));
        model.setJsonData(cursor.getStringOrDefault("jsonData"));
        model.setCacheIndex(cursor.getIntOrDefault("cacheIndex"));
        model.setKeyId(cursor.getStringOrDefault("keyId"));
    }

    /** A rowId of 0 or less was never saved, so no query runs. */
    @Override
    public boolean exists(IndexCategoryModel model, DatabaseWrapper wrapper) {
        // Past the rowId check, a count query limited by getPrimaryConditionClause reports whether
        // the row exists.
        return model.getRowId() > 0
                && SQLite.selectCountOf().from(IndexCategoryModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public void updateAutoIncrement(IndexCategoryModel model, Number id) {
        model.setRowId(id.intValue());
    }

    @Override
    public Number getAutoIncrementingId(IndexCategoryModel model) {
        return model.getRowId();
    }

    @Override
    public OperatorGroup getPrimaryConditionClause(IndexCategoryModel model) {
        return OperatorGroup.clause().and(IndexCategoryColumns.rowId.eq(model.getRowId()));
    }

    /**
     * rowId is not listed, so SQLite picks the key; the compiled form below is the one that writes
     * a known rowId.
     */
    @Override
    public String getInsertStatementQuery() {
        return "INSERT INTO `IndexCategoryModel`(`categoryId`,`jsonData`,`cacheIndex`,`keyId`) VALUES (?,?,?,?)";
    }

    @Override
    public String getCompiledStatementQuery() {
        return "INSERT INTO `IndexCategoryModel`(`rowId`,`categoryId`,`jsonData`,`cacheIndex`,`keyId`) VALUES (?,?,?,?,?)";
    }

    @Override
    public String getUpdateStatementQuery() {
        return "UPDATE `IndexCategoryModel` SET `rowId`=?,`categoryId`=?,`jsonData`=?,`cacheIndex`=?,`keyId`=? WHERE `rowId`=?";
    }

    @Override
    public String getDeleteStatementQuery() {
        return "DELETE FROM `IndexCategoryModel` WHERE `rowId`=?";
    }

    @Override
    public String getCreationQuery() {
        // Unlike the other two tables, no column here is unique, so only rowId tells rows apart.
        // The same categoryId and cacheIndex may therefore appear in several rows, and
        // deduplication is up to the callers. AUTOINCREMENT keeps the key of a deleted row from
        // being given out again.
        return "CREATE TABLE IF NOT EXISTS `IndexCategoryModel`(`rowId` INTEGER PRIMARY KEY AUTOINCREMENT, `categoryId` TEXT, `jsonData` TEXT, `cacheIndex` INTEGER, `keyId` TEXT)";
    }
}
