/*
 * Gives the database library what it needs to create, write, read and find rows of the
 * `MediaRewardBean` table: the SQL strings, the binders that fill their placeholders from a
 * MediaRewardBean, and loadFromCursor to fill one back from a row. The binders build on each other
 * so the data columns are listed once: bindToInsertStatement fills the nine data columns from an
 * offset, bindToStatement puts recordId in front, and bindToUpdateStatement adds recordId again
 * for the WHERE. The two insert queries differ only in whether recordId is given; the shorter one
 * leaves it to SQLite, and updateAutoIncrement writes the assigned id back into the model, after
 * which exists and getPrimaryConditionClause find the row by it. A column change must be made in
 * the query strings, every binder, loadFromCursor and MediaRewardBean_Table together.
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
 * Maps MediaRewardBean to the `MediaRewardBean` table: recordId is the auto-increment key, the other columns follow in
 * the order of MediaRewardBean_Table, and so do the bind indices.
 */
public final class MediaRewardBeanAdapter extends ModelAdapter<MediaRewardBean> {
    public MediaRewardBeanAdapter(DatabaseDefinition definition) {
        super(definition);
    }

    @Override
    public Class<MediaRewardBean> getModelClass() {
        return MediaRewardBean.class;
    }

    @Override
    public String getTableName() {
        return "`MediaRewardBean`";
    }

    @Override
    public MediaRewardBean newInstance() {
        return new MediaRewardBean();
    }

    @Override
    public ConflictAction getInsertOnConflictAction() {
        // With ABORT, a constraint conflict makes the statement fail instead of overwriting; the
        // only constraint in getCreationQuery is the recordId key.
        return ConflictAction.ABORT;
    }

    @Override
    public ConflictAction getUpdateOnConflictAction() {
        return ConflictAction.ABORT;
    }

    @Override
    public Property getProperty(String columnName) {
        for (IProperty property : MediaRewardBean_Table.ALL_COLUMN_PROPERTIES) {
            // quoteIfNeeded wraps the name in backticks unless it already has them, so "gold" and
            // "`gold`" both match the property whose query is "`gold`"; any other name falls
            // through to the exception.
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
    public ModelSaver<MediaRewardBean> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public IProperty[] getAllColumnProperties() {
        return MediaRewardBean_Table.ALL_COLUMN_PROPERTIES;
    }

    @Override
    public void bindToInsertValues(ContentValues values, MediaRewardBean model) {
        // recordId is left out here so an insert from these values lets SQLite assign the key; the
        // keys are the backtick-quoted column names.
        values.put("`type`", model.getType());
        values.put("`mediaId`", model.getMediaId());
        values.put("`time`", model.getTime());
        values.put("`gold`", model.getGold());
        values.put("`slot`", model.getSlot());
        values.put("`position`", model.getPosition());
        values.put("`coins`", model.getCoins());
        values.put("`points`", model.getPoints());
        values.put("`title`", model.getTitle());
    }

    @Override
    public void bindToContentValues(ContentValues values, MediaRewardBean model) {
        // This variant writes every column, key first, so the row keeps the id the model already
        // holds.
        values.put("`recordId`", model.getRecordId());
        bindToInsertValues(values, model);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, MediaRewardBean model, int start) {
        // With start 0 these fill ?1 to ?9 of getInsertStatementQuery; bindToStatement passes 1,
        // so they fill ?2 to ?10 after recordId in the compiled and update queries.
        statement.bindLong(start + 1, model.getType());
        statement.bindStringOrNull(start + 2, model.getMediaId());
        statement.bindLong(start + 3, model.getTime());
        statement.bindLong(start + 4, model.getGold());
        statement.bindLong(start + 5, model.getSlot());
        statement.bindLong(start + 6, model.getPosition());
        statement.bindLong(start + 7, model.getCoins());
        statement.bindLong(start + 8, model.getPoints());
        statement.bindStringOrNull(start + 9, model.getTitle());
    }

    @Override
    public void bindToStatement(DatabaseStatement statement, MediaRewardBean model) {
        statement.bindLong(1, model.getRecordId());
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement statement, MediaRewardBean model) {
        bindToStatement(statement, model);
        // bindToStatement has filled ?1 to ?10 of the SET list; ?11 is the WHERE recordId, so the
        // key is bound twice, both times from the same getter, and the row keeps its id.
        statement.bindLong(11, model.getRecordId());
    }

    @Override
    public void bindToDeleteStatement(DatabaseStatement statement, MediaRewardBean model) {
        statement.bindLong(1, model.getRecordId());
    }

    @Override
    public void loadFromCursor(FlowCursor cursor, MediaRewardBean model) {
        // The names match getCreationQuery; a column that is absent or NULL comes back as the
        // cursor's default value.
        model.setRecordId(cursor.getIntOrDefault("recordId"));
        model.setType(cursor.getIntOrDefault("type"));
        model.setMediaId(cursor.getStringOrDefault("mediaId"));
        // time is read as an int, matching its Integer type in MediaRewardBean_Table and bindLong
        // of an int value on write.
        model.setTime(cursor.getIntOrDefault("time"));
        model.setGold(cursor.getIntOrDefault("gold"));
        model.setSlot(cursor.getIntOrDefault("slot"));
        model.setPosition(cursor.getIntOrDefault("position"));
        model.setCoins(cursor.getIntOrDefault("coins"));
        model.setPoints(cursor.getIntOrDefault("points"));
        model.setTitle(cursor.getStringOrDefault("title"));
    }

    /** A recordId of 0 or less was never saved, so no query runs. */
    @Override
    public boolean exists(MediaRewardBean model, DatabaseWrapper wrapper) {
        return model.getRecordId() > 0
                && SQLite.selectCountOf().from(MediaRewardBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public void updateAutoIncrement(MediaRewardBean model, Number id) {
        // The row id arrives as a Number and is stored with intValue, since recordId is an int.
        model.setRecordId(id.intValue());
    }

    @Override
    public Number getAutoIncrementingId(MediaRewardBean model) {
        return model.getRecordId();
    }

    @Override
    public OperatorGroup getPrimaryConditionClause(MediaRewardBean model) {
        // A single equality on recordId, which is the whole key; exists uses it to count matching
        // rows.
        return OperatorGroup.clause().and(MediaRewardBean_Table.recordId.eq(model.getRecordId()));
    }

    @Override
    public String getInsertStatementQuery() {
        return "INSERT INTO `MediaRewardBean`(`type`,`mediaId`,`time`,`gold`,`slot`,`position`,`coins`,`points`,`title`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public String getCompiledStatementQuery() {
        return "INSERT INTO `MediaRewardBean`(`recordId`,`type`,`mediaId`,`time`,`gold`,`slot`,`position`,`coins`,`points`,`title`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public String getUpdateStatementQuery() {
        return "UPDATE `MediaRewardBean` SET `recordId`=?,`type`=?,`mediaId`=?,`time`=?,`gold`=?,`slot`=?,`position`=?,`coins`=?,`points`=?,`title`=? WHERE `recordId`=?";
    }

    @Override
    public String getDeleteStatementQuery() {
        return "DELETE FROM `MediaRewardBean` WHERE `recordId`=?";
    }

    @Override
    public String getCreationQuery() {
        // IF NOT EXISTS makes this a no-op on an existing table; AUTOINCREMENT keeps SQLite from
        // handing out an id used before, even after rows are deleted.
        return "CREATE TABLE IF NOT EXISTS `MediaRewardBean`(`recordId` INTEGER PRIMARY KEY AUTOINCREMENT, `type` INTEGER, `mediaId` TEXT, `time` INTEGER, `gold` INTEGER, `slot` INTEGER, `position` INTEGER, `coins` INTEGER, `points` INTEGER, `title` TEXT)";
    }
}
