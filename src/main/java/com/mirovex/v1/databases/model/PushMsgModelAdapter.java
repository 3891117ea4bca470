/*
 * Maps PushMsgModel to the `PushMsgModel` table for the database library, with every write set to
 * replace on conflict. The model's data is in public fields, so the binders and loadFromCursor
 * read and assign them directly, while the key goes through get_id and set_id.
 * bindToInsertStatement fills type, msgId, json and timestamp from an offset; bindToStatement and
 * bindToUpdateStatement put _id in front, and the update also binds _id last for its WHERE. An
 * insert without _id lets SQLite assign it, and updateAutoIncrement writes it back as a long.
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
 * Table adapter for {@code PushMsgModel}: `_id` is the auto-increment key.
 */
public final class PushMsgModelAdapter extends ModelAdapter<PushMsgModel> {

    public PushMsgModelAdapter(DatabaseDefinition definition) {
        super(definition);
    }

    @Override
    public Class<PushMsgModel> getModelClass() {
        return PushMsgModel.class;
    }

    @Override
    public String getTableName() {
        return "`PushMsgModel`";
    }

    @Override
    public PushMsgModel newInstance() {
        return new PushMsgModel();
    }

    @Override
    public ConflictAction getInsertOnConflictAction() {
        // REPLACE here matches the OR REPLACE in the query strings below: a row with the same _id
        // is overwritten instead of the save failing.
        return ConflictAction.REPLACE;
    }

    @Override
    public ConflictAction getUpdateOnConflictAction() {
        return ConflictAction.REPLACE;
    }

    @Override
    public Property getProperty(String columnName) {
        // The name is quoted once before the loop rather than on every comparison; "msgId" and
        // "`msgId`" both match.
        String name = QueryBuilder.quoteIfNeeded(columnName);
        for (IProperty property : PushMsgModel_Table.ALL_COLUMN_PROPERTIES) {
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

    @Override
    public ModelSaver<PushMsgModel> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public IProperty[] getAllColumnProperties() {
        return PushMsgModel_Table.ALL_COLUMN_PROPERTIES;
    }

    @Override
    public void bindToInsertValues(ContentValues values, PushMsgModel model) {
        // The fields are read directly; _id is left out so SQLite assigns it on insert.
        values.put("`type`", model.type);
        values.put("`msgId`", model.msgId);
        values.put("`json`", model.json);
        values.put("`timestamp`", model.timestamp);
    }

    @Override
    public void bindToContentValues(ContentValues values, PushMsgModel model) {
        values.put("`_id`", model.get_id());
        bindToInsertValues(values, model);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, PushMsgModel model, int start) {
        // With start 0 these fill ?1 to ?4 of getInsertStatementQuery; with start 1 they fill ?2
        // to ?5 after _id.
        statement.bindLong(start + 1, model.type);
        statement.bindStringOrNull(start + 2, model.msgId);
        statement.bindStringOrNull(start + 3, model.json);
        statement.bindLong(start + 4, model.timestamp);
    }

    @Override
    public void bindToStatement(DatabaseStatement statement, PushMsgModel model) {
        statement.bindLong(1, model.get_id());
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement statement, PushMsgModel model) {
        // Same binding as bindToStatement, written out here: _id at ?1, then the data at ?2 to ?5.
        statement.bindLong(1, model.get_id());
        bindToInsertStatement(statement, model, 1);
        // ?6 is the WHERE _id, so the key is bound at both ends of the update.
        statement.bindLong(6, model.get_id());
    }

    @Override
    public void bindToDeleteStatement(DatabaseStatement statement, PushMsgModel model) {
        statement.bindLong(1, model.get_id());
    }

    @Override
    public String getInsertStatementQuery() {
        // _id is the only constraint in getCreationQuery, so a replace can happen only through the
        // compiled query, which sets _id, not through this one.
        return "INSERT OR REPLACE INTO `PushMsgModel`(`type`,`msgId`,`json`,`timestamp`) VALUES (?,?,?,?)";
    }

    @Override
    public String getCompiledStatementQuery() {
        return "INSERT OR REPLACE INTO `PushMsgModel`(`_id`,`type`,`msgId`,`json`,`timestamp`) VALUES (?,?,?,?,?)";
    }

    @Override
    public String getUpdateStatementQuery() {
        // SET `_id` and WHERE `_id` get the same value, so the key itself never changes here.
        return "UPDATE OR REPLACE `PushMsgModel` SET `_id`=?,`type`=?,`msgId`=?,`json`=?,`timestamp`=? WHERE `_id`=?";
    }

    @Override
    public String getDeleteStatementQuery() {
        return "DELETE FROM `PushMsgModel` WHERE `_id`=?";
    }

    @Override
    public String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `PushMsgModel`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` INTEGER, `msgId` TEXT, `json` TEXT, `timestamp` INTEGER)";
    }

    @Override
    public void loadFromCursor(FlowCursor cursor, PushMsgModel model) {
        // _id and timestamp are read as longs, matching their Long types in PushMsgModel_Table.
        model.set_id(cursor.getLongOrDefault("_id"));
        model.type = cursor.getIntOrDefault("type");
        model.msgId = cursor.getStringOrDefault("msgId");
        model.json = cursor.getStringOrDefault("json");
        model.timestamp = cursor.getLongOrDefault("timestamp");
    }

    @Override
    public boolean exists(PushMsgModel model, DatabaseWrapper wrapper) {
        // An _id of 0 or less means the model was never saved, so the count query is skipped and
        // false returned.
        return model.get_id() > 0 && SQLite.selectCountOf().from(PushMsgModel.class)
                .where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public void updateAutoIncrement(PushMsgModel model, Number id) {
        // longValue keeps the full row id, since _id is a long.
        model.set_id(id.longValue());
    }

    @Override
    public Number getAutoIncrementingId(PushMsgModel model) {
        return model.get_id();
    }

    @Override
    public OperatorGroup getPrimaryConditionClause(PushMsgModel model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(PushMsgModel_Table._id.eq(model.get_id()));
        return clause;
    }
}
