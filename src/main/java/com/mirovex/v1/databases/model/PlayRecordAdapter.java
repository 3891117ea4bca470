/*
 * Connects PlayRecord to the `PlayRecord` table for the database library: SQL strings for create,
 * insert, update and delete, binders that fill their placeholders, and loadFromCursor to read a
 * row back. The binders nest: bindToInsertStatement fills keyword and time from an offset,
 * bindToStatement puts sortKey before them, and bindToUpdateStatement adds sortKey again for the
 * WHERE. The insert without sortKey lets SQLite pick the next key, which updateAutoIncrement
 * stores in the model; exists and getPrimaryConditionClause then locate the row by it. Because
 * keyword is declared UNIQUE with REPLACE, saving a known keyword deletes its old row and inserts
 * a new one.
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
 * Maps PlayRecord to the `PlayRecord` table: sortKey is the auto-increment key, the other columns
 * follow in the order of PlayRecordTable, and so do the bind indices; a keyword saved again
 * replaces its row.
 */
public final class PlayRecordAdapter extends ModelAdapter<PlayRecord> {
    public PlayRecordAdapter(DatabaseDefinition definition) {
        super(definition);
    }

    @Override
    public Class<PlayRecord> getModelClass() {
        return PlayRecord.class;
    }

    @Override
    public String getTableName() {
        return "`PlayRecord`";
    }

    @Override
    public PlayRecord newInstance() {
        return new PlayRecord();
    }

    @Override
    public ConflictAction getInsertOnConflictAction() {
        // ABORT is the statement-level choice; the keyword column carries its own REPLACE rule in
        // getCreationQuery, which getInsertStatementQuery, having no OR clause, leaves in force.
        return ConflictAction.ABORT;
    }

    @Override
    public ConflictAction getUpdateOnConflictAction() {
        return ConflictAction.ABORT;
    }

    @Override
    public Property getProperty(String columnName) {
        // Names are compared after quoteIfNeeded, so "keyword" and "`keyword`" both match; an
        // unknown name throws.
        for (IProperty property : PlayRecordTable.ALL_COLUMN_PROPERTIES) {
            if (property.getQuery().equals(QueryBuilder.quoteIfNeeded(columnName))) {
                return (Property) property;
            }
        }
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }

    @Override
    public String getAutoIncrementingColumnName() {
        return "sortKey";
    }

    @Override
    public ModelSaver<PlayRecord> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public IProperty[] getAllColumnProperties() {
        return PlayRecordTable.ALL_COLUMN_PROPERTIES;
    }

    @Override
    public void bindToInsertValues(ContentValues values, PlayRecord model) {
        // sortKey is omitted so SQLite assigns the next key, which is what gives newer searches
        // larger sortKeys.
        values.put("`keyword`", model.getKeyword());
        values.put("`time`", model.getTime());
    }

    @Override
    public void bindToContentValues(ContentValues values, PlayRecord model) {
        values.put("`sortKey`", model.getSortKey());
        bindToInsertValues(values, model);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, PlayRecord model, int start) {
        // With start 0 these are ?1 and ?2 of the insert query; with start 1 from bindToStatement
        // they are ?2 and ?3.
        statement.bindStringOrNull(start + 1, model.getKeyword());
        statement.bindLong(start + 2, model.getTime());
    }

    @Override
    public void bindToStatement(DatabaseStatement statement, PlayRecord model) {
        statement.bindLong(1, model.getSortKey());
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement statement, PlayRecord model) {
        bindToStatement(statement, model);
        // ?1 to ?3 are the SET values; ?4 is the WHERE sortKey.
        statement.bindLong(4, model.getSortKey());
    }

    @Override
    public void bindToDeleteStatement(DatabaseStatement statement, PlayRecord model) {
        statement.bindLong(1, model.getSortKey());
    }

    @Override
    public void loadFromCursor(FlowCursor cursor, PlayRecord model) {
        model.setSortKey(cursor.getIntOrDefault("sortKey"));
        model.setKeyword(cursor.getStringOrDefault("keyword"));
        // time holds milliseconds and is read as a long; an int would not hold such values.
        model.setTime(cursor.getLongOrDefault("time"));
    }

    /** A sortKey of 0 or less was never saved, so no query runs. */
    @Override
    public boolean exists(PlayRecord model, DatabaseWrapper wrapper) {
        return model.getSortKey() > 0
                && SQLite.selectCountOf().from(PlayRecord.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public void updateAutoIncrement(PlayRecord model, Number id) {
        // The new row id is narrowed with intValue to fit the int sortKey.
        model.setSortKey(id.intValue());
    }

    @Override
    public Number getAutoIncrementingId(PlayRecord model) {
        return model.getSortKey();
    }

    @Override
    public OperatorGroup getPrimaryConditionClause(PlayRecord model) {
        return OperatorGroup.clause().and(PlayRecordTable.sortKey.eq(model.getSortKey()));
    }

    @Override
    public String getInsertStatementQuery() {
        return "INSERT INTO `PlayRecord`(`keyword`,`time`) VALUES (?,?)";
    }

    @Override
    public String getCompiledStatementQuery() {
        return "INSERT INTO `PlayRecord`(`sortKey`,`keyword`,`time`) VALUES (?,?,?)";
    }

    @Override
    public String getUpdateStatementQuery() {
        return "UPDATE `PlayRecord` SET `sortKey`=?,`keyword`=?,`time`=? WHERE `sortKey`=?";
    }

    @Override
    public String getDeleteStatementQuery() {
        return "DELETE FROM `PlayRecord` WHERE `sortKey`=?";
    }

    @Override
    public String getCreationQuery() {
        // Example: "cat" saved at sortKey 3, then saved again from a new PlayRecord with sortKey
        // 0, runs the insert without sortKey; the UNIQUE REPLACE deletes row 3 and the new row
        // gets a larger key such as 7, so it sorts as newest.
        return "CREATE TABLE IF NOT EXISTS `PlayRecord`(`sortKey` INTEGER PRIMARY KEY AUTOINCREMENT, `keyword` TEXT UNIQUE ON CONFLICT REPLACE, `time` INTEGER)";
    }
}
