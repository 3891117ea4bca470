/*
 * Maps UserCacheModel objects to and from rows of the `UserCacheModel` table for DBFlow. It holds
 * the table's SQL, binds fields to statements or ContentValues in column order, and reads rows
 * back from a cursor. Inserts leave `_id` out so SQLite assigns it, and updateAutoIncrement stores
 * that key on the model. Update, delete and exists all find the row by `_id` alone.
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
 * Table adapter for {@code UserCacheModel}: `_id` is the auto-increment key.
 */
public final class UserCacheModelAdapter extends ModelAdapter<UserCacheModel> {

    public UserCacheModelAdapter(DatabaseDefinition definition) {
        super(definition);
    }

    @Override
    public Class<UserCacheModel> getModelClass() {
        return UserCacheModel.class;
    }

    @Override
    public String getTableName() {
        return "`UserCacheModel`";
    }

    @Override
    public UserCacheModel newInstance() {
        return new UserCacheModel();
    }

    /**
     * REPLACE on both insert and update: a row that clashes with an existing key overwrites it
     * instead of failing, matching the OR REPLACE in the statement strings below.
     */
    @Override
    public ConflictAction getInsertOnConflictAction() {
        return ConflictAction.REPLACE;
    }

    @Override
    public ConflictAction getUpdateOnConflictAction() {
        return ConflictAction.REPLACE;
    }

    /**
     * Names arrive bare or backquoted, so quoting first lets "type" and "`type`" both match the
     * property whose query is "`type`"; any other name falls through to the exception.
     */
    @Override
    public Property getProperty(String columnName) {
        String name = QueryBuilder.quoteIfNeeded(columnName);
        for (IProperty property : UserCacheColumns.ALL_COLUMN_PROPERTIES) {
            if (property.getQuery().equals(name)) {
                return (Property) property;
            }
        }
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }

    @Override
    public String getAutoIncrementingColumnName() {
        return "_id";
    }

    /**
     * The auto-increment saver lets an insert that omits `_id` hand the new key back to the model.
     */
    @Override
    public ModelSaver<UserCacheModel> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public IProperty[] getAllColumnProperties() {
        return UserCacheColumns.ALL_COLUMN_PROPERTIES;
    }

    @Override
    public void bindToInsertValues(ContentValues values, UserCacheModel model) {
        values.put("`userId`", model.getUserId());
        values.put("`type`", model.getType());
        values.put("`data`", model.getData());
    }

    @Override
    public void bindToContentValues(ContentValues values, UserCacheModel model) {
        values.put("`_id`", model.get_id());
        bindToInsertValues(values, model);
    }

    /**
     * Indices shift by start: with start 0, as the insert query needs, userId, type and data go to
     * 1, 2 and 3; with start 1 they go to 2, 3 and 4, behind `_id` at 1.
     */
    @Override
    public void bindToInsertStatement(DatabaseStatement statement, UserCacheModel model, int start) {
        statement.bindStringOrNull(start + 1, model.getUserId());
        statement.bindLong(start + 2, model.getType());
        statement.bindStringOrNull(start + 3, model.getData());
    }

    @Override
    public void bindToStatement(DatabaseStatement statement, UserCacheModel model) {
        statement.bindLong(1, model.get_id());
        bindToInsertStatement(statement, model, 1);
    }

    /**
     * The update query has five placeholders: `_id` at 1 and the fields at 2 to 4 for SET, then
     * `_id` again at 5 for WHERE. Without the last bind, WHERE would have no value to match.
     */
    @Override
    public void bindToUpdateStatement(DatabaseStatement statement, UserCacheModel model) {
        statement.bindLong(1, model.get_id());
        bindToInsertStatement(statement, model, 1);
        statement.bindLong(5, model.get_id());
    }

    @Override
    public void bindToDeleteStatement(DatabaseStatement statement, UserCacheModel model) {
        statement.bindLong(1, model.get_id());
    }

    @Override
    public String getInsertStatementQuery() {
        return "INSERT OR REPLACE INTO `UserCacheModel`(`userId`,`type`,`data`) VALUES (?,?,?)";
    }

    @Override
    public String getCompiledStatementQuery() {
        return "INSERT OR REPLACE INTO `UserCacheModel`(`_id`,`userId`,`type`,`data`) VALUES (?,?,?,?)";
    }

    @Override
    public String getUpdateStatementQuery() {
        return "UPDATE OR REPLACE `UserCacheModel` SET `_id`=?,`userId`=?,`type`=?,`data`=? WHERE `_id`=?";
    }

    @Override
    public String getDeleteStatementQuery() {
        return "DELETE FROM `UserCacheModel` WHERE `_id`=?";
    }

    @Override
    public String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `UserCacheModel`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `userId` TEXT, `type` INTEGER, `data` TEXT)";
    }

    /**
     * Each OrDefault read yields 0 or null when the column is absent from the cursor or null, so a
     * partial projection still loads.
     */
    @Override
    public void loadFromCursor(FlowCursor cursor, UserCacheModel model) {
        model.set_id(cursor.getLongOrDefault("_id"));
        model.setUserId(cursor.getStringOrDefault("userId"));
        model.setType(cursor.getIntOrDefault("type"));
        model.setData(cursor.getStringOrDefault("data"));
    }

    /**
     * An `_id` of 0 or less means the model was never inserted, so this returns false without
     * running a count; otherwise it checks for a row with that `_id`.
     */
    @Override
    public boolean exists(UserCacheModel model, DatabaseWrapper wrapper) {
        return model.get_id() > 0 && SQLite.selectCountOf().from(UserCacheModel.class)
                .where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    /**
     * Takes the key SQLite assigned on insert; longValue keeps the full range of the long `_id`.
     */
    @Override
    public void updateAutoIncrement(UserCacheModel model, Number id) {
        model.set_id(id.longValue());
    }

    @Override
    public Number getAutoIncrementingId(UserCacheModel model) {
        return model.get_id();
    }

    /**
     * Only `_id` identifies a row here, so models with equal userId and type but different ids
     * count as different rows.
     */
    @Override
    public OperatorGroup getPrimaryConditionClause(UserCacheModel model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(UserCacheColumns._id.eq(model.get_id()));
        return clause;
    }
}
