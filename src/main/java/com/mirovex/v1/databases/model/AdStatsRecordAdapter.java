/*
 * Lets DBFlow save, update, delete and load AdStatsRecord rows through hand-written SQL and
 * bindings instead of reflection. The query strings at the end and the bind methods must name the
 * same columns in the same order, because statements are filled by position. Saving goes through
 * AutoIncrementModelSaver, which inserts the row and hands the new row id back through
 * updateAutoIncrement.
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
 * Maps AdStatsRecord to the `AdStatsRecord` table: id is the auto-increment key, the other
 * columns follow in the order of AdStatsConditions, and so do the bind indices.
 */
public final class AdStatsRecordAdapter extends ModelAdapter<AdStatsRecord> {
    public AdStatsRecordAdapter(DatabaseDefinition definition) {
        super(definition);
    }

    @Override
    public Class<AdStatsRecord> getModelClass() {
        return AdStatsRecord.class;
    }

    @Override
    public String getTableName() {
        return "`AdStatsRecord`";
    }

    @Override
    public AdStatsRecord newInstance() {
        return new AdStatsRecord();
    }

    @Override
    public ConflictAction getInsertOnConflictAction() {
        // ABORT makes a conflicting statement fail and undoes only that statement's changes. With
        // id as the only key, a clash can come only from writing an id that already exists.
        return ConflictAction.ABORT;
    }

    @Override
    public ConflictAction getUpdateOnConflictAction() {
        return ConflictAction.ABORT;
    }

    @Override
    public Property getProperty(String columnName) {
        for (IProperty property : AdStatsConditions.ALL_COLUMN_PROPERTIES) {
            // Column names may arrive bare or backquoted. quoteIfNeeded turns "failCount" into
            // "`failCount`", the form getQuery gives, so both spellings match. STATUS_COLUMN is
            // the same object as failCount and needs no entry of its own.
            if (property.getQuery().equals(QueryBuilder.quoteIfNeeded(columnName))) {
                return (Property) property;
            }
        }
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }

    @Override
    public String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public ModelSaver<AdStatsRecord> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public IProperty[] getAllColumnProperties() {
        return AdStatsConditions.ALL_COLUMN_PROPERTIES;
    }

    @Override
    public void bindToInsertValues(ContentValues values, AdStatsRecord model) {
        // id is left out so SQLite picks the next key. The keys are the backquoted names the
        // queries below use.
        values.put("`type`", model.getType());
        values.put("`content`", model.getContent());
        values.put("`failCount`", model.getFailCount());
        values.put("`adId`", model.getAdId());
        values.put("`extra`", model.getExtra());
        values.put("`extraValue`", model.getExtraValue());
    }

    @Override
    public void bindToContentValues(ContentValues values, AdStatsRecord model) {
        // The full row, id first, so a write through ContentValues keeps the record's key.
        values.put("`id`", model.getId());
        bindToInsertValues(values, model);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, AdStatsRecord model, int start) {
        // Positions are offset by start. The insert query has six placeholders, filled at 1 to 6
        // when start is 0. bindToStatement passes start 1, so the same values land at 2 to 7,
        // after id at 1.
        statement.bindLong(start + 1, model.getType());
        statement.bindStringOrNull(start + 2, model.getContent());
        statement.bindLong(start + 3, model.getFailCount());
        statement.bindStringOrNull(start + 4, model.getAdId());
        statement.bindStringOrNull(start + 5, model.getExtra());
        statement.bindStringOrNull(start + 6, model.getExtraValue());
    }

    @Override
    public void bindToStatement(DatabaseStatement statement, AdStatsRecord model) {
        statement.bindLong(1, model.getId());
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement statement, AdStatsRecord model) {
        bindToStatement(statement, model);
        // The update query has seven SET placeholders, which bindToStatement fills at 1 to 7. Its
        // WHERE id is the eighth, so adding a column moves this index.
        statement.bindLong(8, model.getId());
    }

    @Override
    public void bindToDeleteStatement(DatabaseStatement statement, AdStatsRecord model) {
        statement.bindLong(1, model.getId());
    }

    @Override
    public void loadFromCursor(FlowCursor cursor, AdStatsRecord model) {
        // Columns are read by name, so the cursor's column order does not matter. A NULL integer
        // column becomes 0, and a NULL text column becomes null.
        model.setId(cursor.getIntOrDefault("id"));
        model.setType(cursor.getIntOrDefault("type"));
        model.setContent(cursor.getStringOrDefault("content"));
        model.setFailCount(cursor.getIntOrDefault("failCount"));
        model.setAdId(cursor.getStringOrDefault("adId"));
        model.setExtra(cursor.getStringOrDefault("extra"));
        model.setExtraValue(cursor.getStringOrDefault("extraValue"));
    }

    /** An id of 0 or less was never saved, so no query runs. */
    @Override
    public boolean exists(AdStatsRecord model, DatabaseWrapper wrapper) {
        return model.getId() > 0
                && SQLite.selectCountOf().from(AdStatsRecord.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public void updateAutoIncrement(AdStatsRecord model, Number id) {
        // Called after an insert with the new row id, so the record can later be updated, deleted
        // or found by id.
        model.setId(id.intValue());
    }

    @Override
    public Number getAutoIncrementingId(AdStatsRecord model) {
        return model.getId();
    }

    @Override
    public OperatorGroup getPrimaryConditionClause(AdStatsRecord model) {
        return OperatorGroup.clause().and(AdStatsConditions.id.eq(model.getId()));
    }

    @Override
    public String getInsertStatementQuery() {
        return "INSERT INTO `AdStatsRecord`(`type`,`content`,`failCount`,`adId`,`extra`,`extraValue`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public String getCompiledStatementQuery() {
        return "INSERT INTO `AdStatsRecord`(`id`,`type`,`content`,`failCount`,`adId`,`extra`,`extraValue`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public String getUpdateStatementQuery() {
        return "UPDATE `AdStatsRecord` SET `id`=?,`type`=?,`content`=?,`failCount`=?,`adId`=?,`extra`=?,`extraValue`=? WHERE `id`=?";
    }

    @Override
    public String getDeleteStatementQuery() {
        return "DELETE FROM `AdStatsRecord` WHERE `id`=?";
    }

    @Override
    public String getCreationQuery() {
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows, so a sent report's id
        // never names a later one. IF NOT EXISTS leaves an existing table and its rows untouched.
        return "CREATE TABLE IF NOT EXISTS `AdStatsRecord`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` INTEGER, `content` TEXT, `failCount` INTEGER, `adId` TEXT, `extra` TEXT, `extraValue` TEXT)";
    }
}
