/*
 * Maps VideoRecordModel to a SQLite table for the DBFlow library, with an autoincrement _id, a
 * TEXT videoId, and INTEGER fromSource and saveTime columns. Typed methods hold the column logic,
 * and the untyped overrides near the end cast Object to VideoRecordModel and delegate to them.
 * Three statement layouts are kept in step: the three-slot insert without _id, the four-slot
 * compiled insert with _id, and the five-slot update that binds _id to both SET and WHERE.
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
 * Table adapter for {@code VideoRecordModel}.
 */
public final class VideoRecordModelAdapter extends ModelAdapter {
   public static final Property<Integer> idProperty = new Property<>(VideoRecordModel.class, "_id");
   public static final Property<String> videoIdProperty = new Property<>(VideoRecordModel.class, "videoId");
   public static final Property<Integer> fromSourceProperty = new Property<>(VideoRecordModel.class, "fromSource");
   public static final Property<Long> saveTimeProperty = new Property<>(VideoRecordModel.class, "saveTime");
   /**
    * Filled by the static block at the end, which runs after the four property fields above are
    * initialized, so none of the array entries is null.
    */
   public static final IProperty[] allProperties;


   public VideoRecordModelAdapter(DatabaseDefinition definition) {
      super(definition);
   }

   public final Class<VideoRecordModel> getModelClass() {
      return VideoRecordModel.class;
   }

   public final String getTableName() {
      return "`VideoRecordModel`";
   }

   public final VideoRecordModel createModel() {
      return new VideoRecordModel();
   }

   public final ConflictAction getInsertOnConflictAction() {
      // REPLACE lets a write that collides on _id overwrite the existing row.
      return ConflictAction.REPLACE;
   }

   public final ConflictAction getUpdateOnConflictAction() {
      return ConflictAction.REPLACE;
   }

   public final Property getProperty(String columnName) {
      // Quoting first means both saveTime and `saveTime` resolve; a name from another table throws
      // IllegalArgumentException.
      switch(QueryBuilder.quoteIfNeeded(columnName)) {
      case "`videoId`":
         return videoIdProperty;
      case "`_id`":
         return idProperty;
      case "`fromSource`":
         return fromSourceProperty;
      case "`saveTime`":
         return saveTimeProperty;
      default:
         throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table\'s column");
      }
   }

   public final void setId(VideoRecordModel model, Number id) {
      // Narrows the id to int with intValue, keeping only its low 32 bits.
      model.setId(id.intValue());
   }

   public final Number getId(VideoRecordModel model) {
      return Integer.valueOf(model.getId());
   }

   public final String getAutoIncrementingColumnName() {
      return "_id";
   }

   public final ModelSaver<VideoRecordModel> createSingleModelSaver() {
      // Pairs with updateAutoIncrement below, which writes an id back into the model through
      // setId.
      return new AutoIncrementModelSaver<>();
   }

   public final IProperty[] getAllColumnProperties() {
      return allProperties;
   }

   public final void putValuesNoId(ContentValues values, VideoRecordModel model) {
      // _id is left out, so an insert built from these values gets its key from SQLite. fromSource
      // and saveTime are boxed because ContentValues takes objects.
      values.put("`videoId`", model.getVideoId());
      values.put("`fromSource`", Integer.valueOf(model.getFromSource()));
      values.put("`saveTime`", Long.valueOf(model.getSaveTime()));
   }

   public final void putValuesWithId(ContentValues values, VideoRecordModel model) {
      values.put("`_id`", Integer.valueOf(model.getId()));
      this.putValuesNoId(values, model);
   }

   public final void bindToStatementAt(DatabaseStatement statement, VideoRecordModel model, int start) {
      // Writes videoId, fromSource and saveTime at start+1 to start+3. Start 0 fills slots 1 to 3
      // of the insert query, and start 1 fills slots 2 to 4 of the compiled query, after _id.
      statement.bindStringOrNull(start + 1, model.getVideoId());
      // fromSource is an int, widened to long for bindLong.
      statement.bindLong(start + 2, model.getFromSource());
      statement.bindLong(start + 3, model.getSaveTime());
   }

   public final void bindToInsertStatement(DatabaseStatement statement, VideoRecordModel model) {
      // Slot 1 of the compiled query is _id, so the remaining columns go through bindToStatementAt
      // with start 1.
      statement.bindLong(1, model.getId());
      this.bindToStatementAt(statement, model, 1);
   }

   public final void bindToUpdateStatement(DatabaseStatement statement, VideoRecordModel model) {
      // Slots 1 to 4 follow the SET list and slot 5 is the WHERE. With id 7, both slot 1 and slot
      // 5 get 7, so the row keeps its key.
      statement.bindLong(1, model.getId());
      statement.bindStringOrNull(2, model.getVideoId());
      statement.bindLong(3, model.getFromSource());
      statement.bindLong(4, model.getSaveTime());
      statement.bindLong(5, model.getId());
   }

   public final void bindToDeleteStatement(DatabaseStatement statement, VideoRecordModel model) {
      statement.bindLong(1, model.getId());
   }

   public final String getInsertStatementQuery() {
      return "INSERT OR REPLACE INTO `VideoRecordModel`(`videoId`,`fromSource`,`saveTime`) VALUES (?,?,?)";
   }

   public final String getCompiledStatementQuery() {
      return "INSERT OR REPLACE INTO `VideoRecordModel`(`_id`,`videoId`,`fromSource`,`saveTime`) VALUES (?,?,?,?)";
   }

   public final String getUpdateStatementQuery() {
      return "UPDATE OR REPLACE `VideoRecordModel` SET `_id`=?,`videoId`=?,`fromSource`=?,`saveTime`=? WHERE `_id`=?";
   }

   public final String getDeleteStatementQuery() {
      return "DELETE FROM `VideoRecordModel` WHERE `_id`=?";
   }

   public final String getCreationQuery() {
      return "CREATE TABLE IF NOT EXISTS `VideoRecordModel`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `videoId` TEXT, `fromSource` INTEGER, `saveTime` INTEGER)";
   }

   public final void loadFromCursor(FlowCursor cursor, VideoRecordModel model) {
      // The OrDefault getters give 0, 0L or null for a missing or null column instead of throwing.
      model.setId(cursor.getIntOrDefault("_id"));
      model.setVideoId(cursor.getStringOrDefault("videoId"));
      model.setFromSource(cursor.getIntOrDefault("fromSource"));
      model.setSaveTime(cursor.getLongOrDefault("saveTime"));
   }

   public final boolean exists(VideoRecordModel model, DatabaseWrapper wrapper) {
      // Short-circuits on an id of 0 or less, treating such a model as unsaved without querying.
      // Otherwise it counts rows matching the _id clause.
      return model.getId() > 0 && SQLite.selectCountOf().from(VideoRecordModel.class)
              .where(new SQLOperator[]{this.getPrimaryConditionClause(model)}).hasData(wrapper);
   }

   public final OperatorGroup getPrimaryConditionClause(VideoRecordModel model) {
      OperatorGroup clause = OperatorGroup.clause();
      clause.and(idProperty.eq(Integer.valueOf(model.getId())));
      return clause;
   }

   // untyped entry points called by the base adapter
   @Override
   public void bindToContentValues(ContentValues values, Object model) {
      putValuesWithId(values, (VideoRecordModel) model);
   }

   @Override
   public void bindToStatement(DatabaseStatement statement, Object model) {
      // Uses the compiled four-slot layout, so the statement passed in must match
      // getCompiledStatementQuery.
      bindToInsertStatement(statement, (VideoRecordModel) model);
   }

   @Override
   public void bindToInsertStatement(DatabaseStatement statement, Object model, int start) {
      // Unlike bindToStatement, this lets the caller choose start.
      bindToStatementAt(statement, (VideoRecordModel) model, start);
   }

   @Override
   public void loadFromCursor(FlowCursor cursor, Object model) {
      loadFromCursor(cursor, (VideoRecordModel) model);
   }

   @Override
   public void updateAutoIncrement(Object model, Number id) {
      setId((VideoRecordModel) model, id);
   }

   @Override
   public boolean exists(Object model, DatabaseWrapper wrapper) {
      return exists((VideoRecordModel) model, wrapper);
   }

   @Override
   public Number getAutoIncrementingId(Object model) {
      return getId((VideoRecordModel) model);
   }

   @Override
   public OperatorGroup getPrimaryConditionClause(Object model) {
      return getPrimaryConditionClause((VideoRecordModel) model);
   }

   @Override
   public void bindToInsertValues(ContentValues values, Object model) {
      putValuesNoId(values, (VideoRecordModel) model);
   }

   @Override
   public void bindToDeleteStatement(DatabaseStatement statement, Object model) {
      bindToDeleteStatement(statement, (VideoRecordModel) model);
   }

   @Override
   public void bindToUpdateStatement(DatabaseStatement statement, Object model) {
      bindToUpdateStatement(statement, (VideoRecordModel) model);
   }

   @Override
   public Object newInstance() {
      return createModel();
   }

   static {
      // The order matches the creation query's column order.
      allProperties = new IProperty[]{idProperty, videoIdProperty, fromSourceProperty, saveTimeProperty};
   }
}
