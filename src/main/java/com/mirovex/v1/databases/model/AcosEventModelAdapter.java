/*
 * Maps AcosEventModel to a SQLite table for the DBFlow library, with an autoincrement _id and a
 * TEXT eventJson column. The typed methods hold the column logic, and the untyped overrides at the
 * end cast Object to AcosEventModel and delegate to them, so any other type throws
 * ClassCastException. The short insert query leaves _id out so SQLite assigns it, while the
 * compiled query and the update bind _id explicitly. setId and getId carry the id between the
 * model and DBFlow.
 */
package com.mirovex.v1.databases.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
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
 * Table adapter for {@code AcosEventModel}.
 */
public final class AcosEventModelAdapter extends ModelAdapter {
   public static final Property<Integer> idProperty = new Property<>(AcosEventModel.class, "_id");
   public static final Property<String> eventJsonProperty = new Property<>(AcosEventModel.class, "eventJson");
   /**
    * The order matches the table's column order, _id then eventJson.
    */
   public static final IProperty[] allProperties = new IProperty[]{idProperty, eventJsonProperty};


   public AcosEventModelAdapter(DatabaseDefinition definition) {
      super(definition);
   }

   public final Class<AcosEventModel> getModelClass() {
      return AcosEventModel.class;
   }

   public final String getTableName() {
      return "`AcosEventModel`";
   }

   public final AcosEventModel createModel() {
      return new AcosEventModel();
   }

   /**
    * REPLACE makes an insert or update that hits an existing _id overwrite that row instead of
    * failing.
    */
   public final ConflictAction getInsertOnConflictAction() {
      return ConflictAction.REPLACE;
   }

   public final ConflictAction getUpdateOnConflictAction() {
      return ConflictAction.REPLACE;
   }

   public final Property getProperty(String columnName) {
      // Quoting first lets both eventJson and `eventJson` match; any other name throws.
      switch(QueryBuilder.quoteIfNeeded(columnName)) {
      case "`eventJson`":
         return eventJsonProperty;
      case "`_id`":
         return idProperty;
      default:
         throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table\'s column");
      }
   }

   public final void setId(AcosEventModel model, Number id) {
      // intValue keeps only the low 32 bits, so an id above Integer.MAX_VALUE would not
      // round-trip.
      model.setId(id.intValue());
   }

   public final Number getId(AcosEventModel model) {
      return Integer.valueOf(model.getId());
   }

   public final String getAutoIncrementingColumnName() {
      return "_id";
   }

   public final ModelSaver<AcosEventModel> createSingleModelSaver() {
      return new AutoIncrementModelSaver<>();
   }

   public final IProperty[] getAllColumnProperties() {
      return allProperties;
   }

   public final void putValuesNoId(ContentValues values, AcosEventModel model) {
      // No _id is put here, so an insert built from these values lets SQLite pick the key.
      values.put("`eventJson`", model.eventJson);
   }

   public final void putValuesWithId(ContentValues values, AcosEventModel model) {
      values.put("`_id`", Integer.valueOf(model.getId()));
      this.putValuesNoId(values, model);
   }

   public final void bindToStatementAt(DatabaseStatement statement, AcosEventModel model, int start) {
      // Binds eventJson one past start. With start 0 that is index 1, the only slot of the insert
      // query; with start 1 it is index 2, after _id in the compiled query.
      statement.bindStringOrNull(start + 1, model.eventJson);
   }

   public final void bindToInsertStatement(DatabaseStatement statement, AcosEventModel model) {
      // Fills the two slots of the compiled query: _id at 1, then eventJson at 2 through
      // bindToStatementAt with start 1.
      statement.bindLong(1, model.getId());
      this.bindToStatementAt(statement, model, 1);
   }

   public final void bindToUpdateStatement(DatabaseStatement statement, AcosEventModel model) {
      // The id is bound twice, to the SET at 1 and the WHERE at 3, so the row keeps its key while
      // eventJson at 2 changes.
      statement.bindLong(1, model.getId());
      statement.bindStringOrNull(2, model.eventJson);
      statement.bindLong(3, model.getId());
   }

   public final void bindToDeleteStatement(DatabaseStatement statement, AcosEventModel model) {
      statement.bindLong(1, model.getId());
   }

   public final String getInsertStatementQuery() {
      return "INSERT OR REPLACE INTO `AcosEventModel`(`eventJson`) VALUES (?)";
   }

   public final String getCompiledStatementQuery() {
      return "INSERT OR REPLACE INTO `AcosEventModel`(`_id`,`eventJson`) VALUES (?,?)";
   }

   public final String getUpdateStatementQuery() {
      return "UPDATE OR REPLACE `AcosEventModel` SET `_id`=?,`eventJson`=? WHERE `_id`=?";
   }

   public final String getDeleteStatementQuery() {
      return "DELETE FROM `AcosEventModel` WHERE `_id`=?";
   }

   public final String getCreationQuery() {
      return "CREATE TABLE IF NOT EXISTS `AcosEventModel`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `eventJson` TEXT)";
   }

   public final void loadFromCursor(FlowCursor cursor, AcosEventModel model) {
      // The OrDefault getters fall back to 0 or null when a column is missing or null, so a cursor
      // without one of the columns still yields a model.
      model.setId(cursor.getIntOrDefault("_id"));
      model.eventJson = cursor.getStringOrDefault("eventJson");
   }

   public final boolean exists(AcosEventModel model, DatabaseWrapper wrapper) {
      // An id of 0 or below is taken as never saved, so false is returned without running the
      // count query. Otherwise a row with this _id must be present.
      return model.getId() > 0 && SQLite.selectCountOf().from(AcosEventModel.class)
              .where(new SQLOperator[]{this.getPrimaryConditionClause(model)}).hasData(wrapper);
   }

   public final OperatorGroup getPrimaryConditionClause(AcosEventModel model) {
      OperatorGroup clause = OperatorGroup.clause();
      clause.and(idProperty.eq(Integer.valueOf(model.getId())));
      return clause;
   }

   // untyped entry points called by the base adapter
   @Override
   public void bindToContentValues(ContentValues values, Object model) {
      putValuesWithId(values, (AcosEventModel) model);
   }

   @Override
   public void bindToStatement(DatabaseStatement statement, Object model) {
      // Uses the two-slot compiled layout, so the statement passed in must be the query that has
      // both _id and eventJson.
      bindToInsertStatement(statement, (AcosEventModel) model);
   }

   @Override
   public void bindToInsertStatement(DatabaseStatement statement, Object model, int start) {
      // Here the caller picks start; bindToStatementAt shows how start shifts the index.
      bindToStatementAt(statement, (AcosEventModel) model, start);
   }

   @Override
   public void loadFromCursor(FlowCursor cursor, Object model) {
      loadFromCursor(cursor, (AcosEventModel) model);
   }

   @Override
   public void updateAutoIncrement(Object model, Number id) {
      setId((AcosEventModel) model, id);
   }

   @Override
   public boolean exists(Object model, DatabaseWrapper wrapper) {
      return exists((AcosEventModel) model, wrapper);
   }

   @Override
   public Number getAutoIncrementingId(Object model) {
      return getId((AcosEventModel) model);
   }

   @Override
   public OperatorGroup getPrimaryConditionClause(Object model) {
      return getPrimaryConditionClause((AcosEventModel) model);
   }

   @Override
   public void bindToInsertValues(ContentValues values, Object model) {
      putValuesNoId(values, (AcosEventModel) model);
   }

   @Override
   public void bindToDeleteStatement(DatabaseStatement statement, Object model) {
      bindToDeleteStatement(statement, (AcosEventModel) model);
   }

   @Override
   public void bindToUpdateStatement(DatabaseStatement statement, Object model) {
      bindToUpdateStatement(statement, (AcosEventModel) model);
   }

   @Override
   public Object newInstance() {
      return createModel();
   }
}
