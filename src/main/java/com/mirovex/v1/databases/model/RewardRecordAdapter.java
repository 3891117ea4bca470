/*
 * Connects RewardRecord to the `RewardRecord` table for the database library: SQL strings for
 * create, insert, update and delete, binders that fill their placeholders from the model, and
 * loadFromCursor to read a row back. The binders nest: bindToInsertStatement writes date, userId
 * and mediaId from an offset, bindToStatement adds recordId before them, and bindToUpdateStatement
 * binds recordId again for the WHERE. An insert without recordId lets SQLite choose the key, which
 * updateAutoIncrement copies into the model; exists and getPrimaryConditionClause then find the
 * row by that key. Writes abort on a key conflict rather than replacing.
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
 * Maps RewardRecord to the `RewardRecord` table: recordId is the auto-increment key, the other
 * columns follow in the order of RewardRecordTable, and so do the bind indices.
 */
public final class RewardRecordAdapter extends ModelAdapter<RewardRecord> {
    public RewardRecordAdapter(DatabaseDefinition definition) {
        super(definition);
    }

    @Override
    public Class<RewardRecord> getModelClass() {
        return RewardRecord.class;
    }

    @Override
    public String getTableName() {
        return "`RewardRecord`";
    }

    @Override
    public RewardRecord newInstance() {
        return new RewardRecord();
    }

    @Override
    public ConflictAction getInsertOnConflictAction() {
        // ABORT makes a conflict on the recordId key fail the statement; the table has no other
        // constraint.
        return ConflictAction.ABORT;
    }

    @Override
    public ConflictAction getUpdateOnConflictAction() {
        return ConflictAction.ABORT;
    }

    @Override
    public Property getProperty(String columnName) {
        // quoteIfNeeded adds backticks unless present, so "date" and "`date`" both match; an
        // unknown name throws.
        for (IProperty property : RewardRecordTable.ALL_COLUMN_PROPERTIES) {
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
    public ModelSaver<RewardRecord> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public IProperty[] getAllColumnProperties() {
        return RewardRecordTable.ALL_COLUMN_PROPERTIES;
    }

    @Override
    public void bindToInsertValues(ContentValues values, RewardRecord model) {
        // recordId is left out so an insert lets SQLite assign it; all three values are strings
        // and may be null.
        values.put("`date`", model.getDate());
        values.put("`userId`", model.getUserId());
        values.put("`mediaId`", model.getMediaId());
    }

    @Override
    public void bindToContentValues(ContentValues values, RewardRecord model) {
        // This variant writes every column, key first, matching the compiled query.
        values.put("`recordId`", model.getRecordId());
        bindToInsertValues(values, model);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, RewardRecord model, int start) {
        // With start 0 these are ?1 to ?3 of the insert query; bindToStatement passes 1, making
        // them ?2 to ?4 after recordId.
        statement.bindStringOrNull(start + 1, model.getDate());
        statement.bindStringOrNull(start + 2, model.getUserId());
        statement.bindStringOrNull(start + 3, model.getMediaId());
    }

    @Override
    public void bindToStatement(DatabaseStatement statement, RewardRecord model) {
        statement.bindLong(1, model.getRecordId());
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement statement, RewardRecord model) {
        bindToStatement(statement, model);
        // ?1 to ?4 are the SET values; ?5 is the WHERE recordId, so the key is bound twice from
        // the same getter.
        statement.bindLong(5, model.getRecordId());
    }

    @Override
    public void bindToDeleteStatement(DatabaseStatement statement, RewardRecord model) {
        statement.bindLong(1, model.getRecordId());
    }

    @Override
    public void loadFromCursor(FlowCursor cursor, RewardRecord model) {
        // The names match getCreationQuery; an absent or NULL column yields the cursor's default.
        model.setRecordId(cursor.getIntOrDefault("recordId"));
        model.setDate(cursor.getStringOrDefault("date"));
        model.setUserId(cursor.getStringOrDefault("userId"));
        model.setMediaId(cursor.getStringOrDefault("mediaId"));
    }

    /** A recordId of 0 or less was never saved, so no query runs. */
    @Override
    public boolean exists(RewardRecord model, DatabaseWrapper wrapper) {
        return model.getRecordId() > 0
                && SQLite.selectCountOf().from(RewardRecord.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public void updateAutoIncrement(RewardRecord model, Number id) {
        // The row id comes as a Number and is narrowed with intValue, since recordId is an int.
        model.setRecordId(id.intValue());
    }

    @Override
    public Number getAutoIncrementingId(RewardRecord model) {
        return model.getRecordId();
    }

    @Override
    public OperatorGroup getPrimaryConditionClause(RewardRecord model) {
        // The key clause uses RECORD_ID_COLUMN from RewardRecordTable, an equality on recordId
        // alone.
        return OperatorGroup.clause().and(RewardRecordTable.RECORD_ID_COLUMN.eq(model.getRecordId()));
    }

    @Override
    public String getInsertStatementQuery() {
        return "INSERT INTO `RewardRecord`(`date`,`userId`,`mediaId`) VALUES (?,?,?)";
    }

    @Override
    public String getCompiledStatementQuery() {
        return "INSERT INTO `RewardRecord`(`recordId`,`date`,`userId`,`mediaId`) VALUES (?,?,?,?)";
    }

    @Override
    public String getUpdateStatementQuery() {
        return "UPDATE `RewardRecord` SET `recordId`=?,`date`=?,`userId`=?,`mediaId`=? WHERE `recordId`=?";
    }

    @Override
    public String getDeleteStatementQuery() {
        return "DELETE FROM `RewardRecord` WHERE `recordId`=?";
    }

    @Override
    public String getCreationQuery() {
        // The table puts no limit on rows with the same date, user and video; the only constraint
        // is the recordId key.
        return "CREATE TABLE IF NOT EXISTS `RewardRecord`(`recordId` INTEGER PRIMARY KEY AUTOINCREMENT, `date` TEXT, `userId` TEXT, `mediaId` TEXT)";
    }
}
