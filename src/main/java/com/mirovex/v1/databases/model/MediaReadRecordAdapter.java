/*
 * Binds MediaReadRecord to the MediaReadRecord table for DBFlow. The SQL text for each operation
 * is fixed, and the bind methods copy id, mediaId, cateId, readState, readPosition and updateTime
 * into the placeholders in that order. MediaDatabaseHelper fetches a row by mediaId, changes it
 * and saves it. The save either updates by id or inserts without one, in which case the key SQLite
 * assigns returns through updateAutoIncrement. The column lookup and column list come from
 * MediaReadRecordColumns, whose order must match these strings.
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
 * Maps MediaReadRecord to the `MediaReadRecord` table: id is the auto-increment key, the other columns follow in
 * the order of MediaReadRecordColumns, and so do the bind indices.
 */
public final class MediaReadRecordAdapter extends ModelAdapter<MediaReadRecord> {
    public MediaReadRecordAdapter(DatabaseDefinition definition) {
        super(definition);
    }

    @Override
    public Class<MediaReadRecord> getModelClass() {
        return MediaReadRecord.class;
    }

    @Override
    public String getTableName() {
        return "`MediaReadRecord`";
    }

    @Override
    public MediaReadRecord newInstance() {
        return new MediaReadRecord();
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
     * Checks each entry of MediaReadRecordColumns. The argument is quoted if needed before
     * comparing with the property's backticked query, so mediaId and `mediaId` both match, and an
     * unknown name throws.
     */
    @Override
    public Property getProperty(String columnName) {
        for (IProperty property : MediaReadRecordColumns.ALL_COLUMN_PROPERTIES) {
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
    public ModelSaver<MediaReadRecord> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public IProperty[] getAllColumnProperties() {
        return MediaReadRecordColumns.ALL_COLUMN_PROPERTIES;
    }

    /**
     * id is omitted so that SQLite supplies it; bindToContentValues prepends id and then reuses
     * this.
     */
    @Override
    public void bindToInsertValues(ContentValues values, MediaReadRecord model) {
        values.put("`mediaId`", model.getMediaId());
        values.put("`cateId`", model.getCateId());
        values.put("`readState`", model.getReadState());
        values.put("`readPosition`", model.getReadPosition());
        values.put("`updateTime`", model.getUpdateTime());
    }

    @Override
    public void bindToContentValues(ContentValues values, MediaReadRecord model) {
        values.put("`id`", model.getId());
        bindToInsertValues(values, model);
    }

    /**
     * start offsets all five indices. With 0 they fill placeholders 1 to 5 of
     * getInsertStatementQuery; with 1, the value bindToStatement passes, they fill 2 to 6 after
     * id. Null mediaId or cateId binds as SQL NULL, and readState and readPosition widen to long.
     */
    @Override
    public void bindToInsertStatement(DatabaseStatement statement, MediaReadRecord model, int start) {
        statement.bindStringOrNull(start + 1, model.getMediaId());
        statement.bindStringOrNull(start + 2, model.getCateId());
        statement.bindLong(start + 3, model.getReadState());
        statement.bindLong(start + 4, model.getReadPosition());
        statement.bindLong(start + 5, model.getUpdateTime());
    }

    @Override
    public void bindToStatement(DatabaseStatement statement, MediaReadRecord model) {
        statement.bindLong(1, model.getId());
        bindToInsertStatement(statement, model, 1);
    }

    /**
     * Placeholders 1 to 6 are the SET list with id first, and 7 is the WHERE id. Both take getId,
     * so the key stays the same across an update.
     */
    @Override
    public void bindToUpdateStatement(DatabaseStatement statement, MediaReadRecord model) {
        bindToStatement(statement, model);
        statement.bindLong(7, model.getId());
    }

    @Override
    public void bindToDeleteStatement(DatabaseStatement statement, MediaReadRecord model) {
        statement.bindLong(1, model.getId());
    }

    /**
     * Looks up each column by name, so the cursor's order does not matter; a missing or null value
     * becomes 0 for numbers and null for strings.
     */
    @Override
    public void loadFromCursor(FlowCursor cursor, MediaReadRecord model) {
        model.setId(cursor.getIntOrDefault("id"));
        model.setMediaId(cursor.getStringOrDefault("mediaId"));
        model.setCateId(cursor.getStringOrDefault("cateId"));
        model.setReadState(cursor.getIntOrDefault("readState"));
        model.setReadPosition(cursor.getIntOrDefault("readPosition"));
        model.setUpdateTime(cursor.getLongOrDefault("updateTime"));
    }

    /** A id of 0 or less was never saved, so no query runs. */
    @Override
    public boolean exists(MediaReadRecord model, DatabaseWrapper wrapper) {
        // When the id is positive, a count query with getPrimaryConditionClause's id condition
        // gives the answer.
        return model.getId() > 0
                && SQLite.selectCountOf().from(MediaReadRecord.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public void updateAutoIncrement(MediaReadRecord model, Number id) {
        model.setId(id.intValue());
    }

    @Override
    public Number getAutoIncrementingId(MediaReadRecord model) {
        return model.getId();
    }

    @Override
    public OperatorGroup getPrimaryConditionClause(MediaReadRecord model) {
        return OperatorGroup.clause().and(MediaReadRecordColumns.id.eq(model.getId()));
    }

    /**
     * Omits id so SQLite assigns the next key; getCompiledStatementQuery carries a known id
     * instead.
     */
    @Override
    public String getInsertStatementQuery() {
        return "INSERT INTO `MediaReadRecord`(`mediaId`,`cateId`,`readState`,`readPosition`,`updateTime`) VALUES (?,?,?,?,?)";
    }

    @Override
    public String getCompiledStatementQuery() {
        return "INSERT INTO `MediaReadRecord`(`id`,`mediaId`,`cateId`,`readState`,`readPosition`,`updateTime`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public String getUpdateStatementQuery() {
        return "UPDATE `MediaReadRecord` SET `id`=?,`mediaId`=?,`cateId`=?,`readState`=?,`readPosition`=?,`updateTime`=? WHERE `id`=?";
    }

    @Override
    public String getDeleteStatementQuery() {
        return "DELETE FROM `MediaReadRecord` WHERE `id`=?";
    }

    @Override
    public String getCreationQuery() {
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted row. Since the insert
        // strings name no conflict clause, mediaId's UNIQUE ON CONFLICT REPLACE applies: inserting
        // a mediaId that already exists deletes the old row first. The table thus keeps one row
        // per mediaId, matching MediaDatabaseHelper's lookup by mediaId.
        return "CREATE TABLE IF NOT EXISTS `MediaReadRecord`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `mediaId` TEXT UNIQUE ON CONFLICT REPLACE, `cateId` TEXT, `readState` INTEGER, `readPosition` INTEGER, `updateTime` INTEGER)";
    }
}
