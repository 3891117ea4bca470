/*
 * Maps ChannelRecord objects to and from rows of the `ChannelRecord` table for DBFlow. It holds
 * the table's SQL, binds the ten fields to statements or ContentValues, and loads them back from a
 * cursor. Update, delete and the exists check are all keyed on the auto-increment recordId.
 * Inserts use the nine-column statement; SQLite assigns recordId, and updateAutoIncrement stores
 * it on the model, so later saves can find the row by that id.
 */
package com.mirovex.v1.model;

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
 * Maps ChannelRecord to the `ChannelRecord` table: recordId is the auto-increment key, the other
 * columns follow in the order of ChannelRecord_Table, and so do the bind indices.
 */
public final class ChannelRecordAdapter extends ModelAdapter<ChannelRecord> {
    public ChannelRecordAdapter(DatabaseDefinition definition) {
        super(definition);
    }

    @Override
    public Class<ChannelRecord> getModelClass() {
        return ChannelRecord.class;
    }

    @Override
    public String getTableName() {
        return "`ChannelRecord`";
    }

    @Override
    public ChannelRecord newInstance() {
        return new ChannelRecord();
    }

    /**
     * ABORT on both insert and update: a constraint clash makes the statement fail rather than
     * replace the existing row.
     */
    @Override
    public ConflictAction getInsertOnConflictAction() {
        return ConflictAction.ABORT;
    }

    @Override
    public ConflictAction getUpdateOnConflictAction() {
        return ConflictAction.ABORT;
    }

    /**
     * Each property's query is the backquoted column name, so the given name is quoted before
     * comparing. For example, "tabName" and "`tabName`" both return ChannelRecord_Table.tabName,
     * and any other name throws.
     */
    @Override
    public Property getProperty(String columnName) {
        for (IProperty property : ChannelRecord_Table.ALL_COLUMN_PROPERTIES) {
            if (property.getQuery().equals(QueryBuilder.quoteIfNeeded(columnName))) {
                return (Property) property;
            }
        }
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }

    @Override
    public String getAutoIncrementingColumnName() {
        return "recordId";
    }

    @Override
    public ModelSaver<ChannelRecord> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public IProperty[] getAllColumnProperties() {
        return ChannelRecord_Table.ALL_COLUMN_PROPERTIES;
    }

    /**
     * Only the nine non-key columns, so SQLite can choose recordId on insert; bindToContentValues
     * puts recordId first for a full write.
     */
    @Override
    public void bindToInsertValues(ContentValues values, ChannelRecord model) {
        values.put("`categoryName`", model.getCategoryName());
        values.put("`subtitle`", model.getSubtitle());
        values.put("`tabName`", model.getTabName());
        values.put("`extraInfo`", model.getExtraInfo());
        values.put("`tabType`", model.getTabType());
        values.put("`contentName`", model.getContentName());
        values.put("`coverUrl`", model.getCoverUrl());
        values.put("`sourceTag`", model.getSourceTag());
        values.put("`groupName`", model.getGroupName());
    }

    @Override
    public void bindToContentValues(ContentValues values, ChannelRecord model) {
        values.put("`recordId`", model.getRecordId());
        bindToInsertValues(values, model);
    }

    /**
     * start shifts every index. With start 0 the nine fields fill the insert query's placeholders
     * 1 to 9. With start 1, as bindToStatement passes, categoryName lands on 2 and groupName on
     * 10, after recordId at 1.
     */
    @Override
    public void bindToInsertStatement(DatabaseStatement statement, ChannelRecord model, int start) {
        statement.bindStringOrNull(start + 1, model.getCategoryName());
        statement.bindStringOrNull(start + 2, model.getSubtitle());
        statement.bindStringOrNull(start + 3, model.getTabName());
        statement.bindStringOrNull(start + 4, model.getExtraInfo());
        statement.bindLong(start + 5, model.getTabType());
        statement.bindStringOrNull(start + 6, model.getContentName());
        statement.bindStringOrNull(start + 7, model.getCoverUrl());
        statement.bindStringOrNull(start + 8, model.getSourceTag());
        statement.bindStringOrNull(start + 9, model.getGroupName());
    }

    @Override
    public void bindToStatement(DatabaseStatement statement, ChannelRecord model) {
        statement.bindLong(1, model.getRecordId());
        bindToInsertStatement(statement, model, 1);
    }

    /**
     * Reuses the compiled-statement binding for the ten SET placeholders, then binds recordId to
     * 11 for WHERE. Both get the same id, so the key itself never changes through an update.
     */
    @Override
    public void bindToUpdateStatement(DatabaseStatement statement, ChannelRecord model) {
        bindToStatement(statement, model);
        statement.bindLong(11, model.getRecordId());
    }

    @Override
    public void bindToDeleteStatement(DatabaseStatement statement, ChannelRecord model) {
        statement.bindLong(1, model.getRecordId());
    }

    /**
     * A column absent from the cursor, or null in it, gives the default (0 or null) instead of
     * failing.
     */
    @Override
    public void loadFromCursor(FlowCursor cursor, ChannelRecord model) {
        model.setRecordId(cursor.getIntOrDefault("recordId"));
        model.setCategoryName(cursor.getStringOrDefault("categoryName"));
        model.setSubtitle(cursor.getStringOrDefault("subtitle"));
        model.setTabName(cursor.getStringOrDefault("tabName"));
        model.setExtraInfo(cursor.getStringOrDefault("extraInfo"));
        model.setTabType(cursor.getIntOrDefault("tabType"));
        model.setContentName(cursor.getStringOrDefault("contentName"));
        model.setCoverUrl(cursor.getStringOrDefault("coverUrl"));
        model.setSourceTag(cursor.getStringOrDefault("sourceTag"));
        model.setGroupName(cursor.getStringOrDefault("groupName"));
    }

    /** A recordId of 0 or less was never saved, so no query runs. */
    @Override
    public boolean exists(ChannelRecord model, DatabaseWrapper wrapper) {
        return model.getRecordId() > 0
                && SQLite.selectCountOf().from(ChannelRecord.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    /**
     * recordId is an int, so intValue keeps only the low 32 bits of the key SQLite returns; keys
     * are exact up to 2147483647.
     */
    @Override
    public void updateAutoIncrement(ChannelRecord model, Number id) {
        model.setRecordId(id.intValue());
    }

    @Override
    public Number getAutoIncrementingId(ChannelRecord model) {
        return model.getRecordId();
    }

    /**
     * Matches on recordId alone; exists counts rows through this clause.
     */
    @Override
    public OperatorGroup getPrimaryConditionClause(ChannelRecord model) {
        return OperatorGroup.clause().and(ChannelRecord_Table.recordId.eq(model.getRecordId()));
    }

    /**
     * Omits recordId so SQLite assigns the next key; its nine placeholders take
     * bindToInsertStatement with start 0.
     */
    @Override
    public String getInsertStatementQuery() {
        return "INSERT INTO `ChannelRecord`(`categoryName`,`subtitle`,`tabName`,`extraInfo`,`tabType`,`contentName`,`coverUrl`,`sourceTag`,`groupName`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    /**
     * The same insert with recordId as the first of ten placeholders, filled by bindToStatement.
     */
    @Override
    public String getCompiledStatementQuery() {
        return "INSERT INTO `ChannelRecord`(`recordId`,`categoryName`,`subtitle`,`tabName`,`extraInfo`,`tabType`,`contentName`,`coverUrl`,`sourceTag`,`groupName`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public String getUpdateStatementQuery() {
        // Eleven placeholders: ten in SET, in ChannelRecord_Table order, then recordId again for
        // WHERE.
        return "UPDATE `ChannelRecord` SET `recordId`=?,`categoryName`=?,`subtitle`=?,`tabName`=?,`extraInfo`=?,`tabType`=?,`contentName`=?,`coverUrl`=?,`sourceTag`=?,`groupName`=? WHERE `recordId`=?";
    }

    @Override
    public String getDeleteStatementQuery() {
        return "DELETE FROM `ChannelRecord` WHERE `recordId`=?";
    }

    @Override
    public String getCreationQuery() {
        // The column order here must match ChannelRecord_Table, the other SQL strings and the bind
        // indices. IF NOT EXISTS leaves an existing table untouched, so a column added here does
        // not reach databases that already have the table.
        return "CREATE TABLE IF NOT EXISTS `ChannelRecord`(`recordId` INTEGER PRIMARY KEY AUTOINCREMENT, `categoryName` TEXT, `subtitle` TEXT, `tabName` TEXT, `extraInfo` TEXT, `tabType` INTEGER, `contentName` TEXT, `coverUrl` TEXT, `sourceTag` TEXT, `groupName` TEXT)";
    }
}
