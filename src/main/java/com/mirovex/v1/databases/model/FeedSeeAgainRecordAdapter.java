/*
 * Tells DBFlow how to create, write, read and delete FeedSeeAgainRecord rows. Each statement is a
 * fixed SQL string, and the bind methods fill its placeholders from the model's getters in table
 * column order. An insert may leave id out for SQLite to assign, and the new key then comes back
 * into the model through updateAutoIncrement. Updates, deletes and exists find the row by id
 * alone, through getPrimaryConditionClause, so the SQL strings, bind indices and
 * FeedSeeAgainColumns must all name the same five columns in the same order.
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
 * Maps FeedSeeAgainRecord to the `FeedSeeAgainRecord` table: id is the auto-increment key, the other columns follow in
 * the order of FeedSeeAgainColumns, and so do the bind indices.
 */
public final class FeedSeeAgainRecordAdapter extends ModelAdapter<FeedSeeAgainRecord> {
    public FeedSeeAgainRecordAdapter(DatabaseDefinition definition) {
        super(definition);
    }

    @Override
    public Class<FeedSeeAgainRecord> getModelClass() {
        return FeedSeeAgainRecord.class;
    }

    @Override
    public String getTableName() {
        return "`FeedSeeAgainRecord`";
    }

    @Override
    public FeedSeeAgainRecord newInstance() {
        return new FeedSeeAgainRecord();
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
     * Scans FeedSeeAgainColumns in order. The given name is quoted if needed so that it compares
     * in the same backticked form as the property's query, which lets both videoId and `videoId`
     * resolve to the same column.
     */
    @Override
    public Property getProperty(String columnName) {
        for (IProperty property : FeedSeeAgainColumns.ALL_COLUMN_PROPERTIES) {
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
    public ModelSaver<FeedSeeAgainRecord> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public IProperty[] getAllColumnProperties() {
        return FeedSeeAgainColumns.ALL_COLUMN_PROPERTIES;
    }

    /**
     * Leaves id out, so a row built from these values gets its key from SQLite;
     * bindToContentValues adds the id in front.
     */
    @Override
    public void bindToInsertValues(ContentValues values, FeedSeeAgainRecord model) {
        values.put("`videoId`", model.getVideoId());
        values.put("`contentType`", model.getContentType());
        values.put("`uiType`", model.getUiType());
        values.put("`saveTime`", model.getSaveTime());
    }

    @Override
    public void bindToContentValues(ContentValues values, FeedSeeAgainRecord model) {
        values.put("`id`", model.getId());
        bindToInsertValues(values, model);
    }

    /**
     * start shifts every index. With 0, the four values fill placeholders 1 to 4 of
     * getInsertStatementQuery; with 1, as bindToStatement passes, they fill 2 to 5 after id. A
     * null string binds as SQL NULL, and uiType widens to long.
     */
    @Override
    public void bindToInsertStatement(DatabaseStatement statement, FeedSeeAgainRecord model, int start) {
        statement.bindStringOrNull(start + 1, model.getVideoId());
        statement.bindStringOrNull(start + 2, model.getContentType());
        statement.bindLong(start + 3, model.getUiType());
        statement.bindLong(start + 4, model.getSaveTime());
    }

    @Override
    public void bindToStatement(DatabaseStatement statement, FeedSeeAgainRecord model) {
        statement.bindLong(1, model.getId());
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement statement, FeedSeeAgainRecord model) {
        // bindToStatement fills 1 to 5, the SET list with id first, and 6 is the WHERE id. Both
        // come from getId, so an update keeps the row's key.
        bindToStatement(statement, model);
        statement.bindLong(6, model.getId());
    }

    @Override
    public void bindToDeleteStatement(DatabaseStatement statement, FeedSeeAgainRecord model) {
        statement.bindLong(1, model.getId());
    }

    @Override
    public void loadFromCursor(FlowCursor cursor, FeedSeeAgainRecord model) {
        // Columns are read by name, so their order in the cursor does not matter; a missing or
        // null column gives 0 for numbers and null for strings.
        model.setId(cursor.getIntOrDefault("id"));
        model.setVideoId(cursor.getStringOrDefault("videoId"));
        model.setContentType(cursor.getStringOrDefault("contentType"));
        model.setUiType(cursor.getIntOrDefault("uiType"));
        model.setSaveTime(cursor.getLongOrDefault("saveTime"));
    }

    /** A id of 0 or less was never saved, so no query runs. */
    @Override
    public boolean exists(FeedSeeAgainRecord model, DatabaseWrapper wrapper) {
        // Otherwise a count query with getPrimaryConditionClause's id condition decides whether
        // the row is there.
        return model.getId() > 0
                && SQLite.selectCountOf().from(FeedSeeAgainRecord.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public void updateAutoIncrement(FeedSeeAgainRecord model, Number id) {
        model.setId(id.intValue());
    }

    @Override
    public Number getAutoIncrementingId(FeedSeeAgainRecord model) {
        return model.getId();
    }

    @Override
    public OperatorGroup getPrimaryConditionClause(FeedSeeAgainRecord model) {
        return OperatorGroup.clause().and(FeedSeeAgainColumns.id.eq(model.getId()));
    }

    @Override
    public String getInsertStatementQuery() {
        // Without id, so SQLite assigns the next key; getCompiledStatementQuery is the form that
        // writes a known id.
        return "INSERT INTO `FeedSeeAgainRecord`(`videoId`,`contentType`,`uiType`,`saveTime`) VALUES (?,?,?,?)";
    }

    @Override
    public String getCompiledStatementQuery() {
        return "INSERT INTO `FeedSeeAgainRecord`(`id`,`videoId`,`contentType`,`uiType`,`saveTime`) VALUES (?,?,?,?,?)";
    }

    @Override
    public String getUpdateStatementQuery() {
        return "UPDATE `FeedSeeAgainRecord` SET `id`=?,`videoId`=?,`contentType`=?,`uiType`=?,`saveTime`=? WHERE `id`=?";
    }

    @Override
    public String getDeleteStatementQuery() {
        return "DELETE FROM `FeedSeeAgainRecord` WHERE `id`=?";
    }

    @Override
    public String getCreationQuery() {
        // AUTOINCREMENT keeps SQLite from reusing a deleted row's id. The insert strings carry no
        // conflict clause, so videoId's UNIQUE ON CONFLICT REPLACE applies: inserting an existing
        // videoId deletes the older row before adding the new one, leaving one row per videoId.
        return "CREATE TABLE IF NOT EXISTS `FeedSeeAgainRecord`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `videoId` TEXT UNIQUE ON CONFLICT REPLACE, `contentType` TEXT, `uiType` INTEGER, `saveTime` INTEGER)";
    }
}
