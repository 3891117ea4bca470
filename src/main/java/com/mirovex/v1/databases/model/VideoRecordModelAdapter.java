package com.mirovex.v1.databases.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.annotation.ConflictAction;

/**
 * Table adapter for {@code VideoRecordModel}.
 */
public final class VideoRecordModelAdapter extends com.raizlabs.android.dbflow.structure.g_2 {
   public static final ic.c_2<Integer> idProperty = new ic.c_2<>(VideoRecordModel.class, "_id");
   public static final ic.c_2<String> videoIdProperty = new ic.c_2<>(VideoRecordModel.class, "videoId");
   public static final ic.c_2<Integer> fromSourceProperty = new ic.c_2<>(VideoRecordModel.class, "fromSource");
   public static final ic.c_2<Long> saveTimeProperty = new ic.c_2<>(VideoRecordModel.class, "saveTime");
   /**
    * Filled in the static block at the end of the class. Static code runs in textual order, so
    * moving that block above the four property fields would store nulls. The array order matches
    * the table's column order.
    */
   public static final ic.a_2[] allProperties;


   public VideoRecordModelAdapter(com.raizlabs.android.dbflow.config.c_2 definition) {
      super(definition);
   }

   public final Class<VideoRecordModel> a() {
      return VideoRecordModel.class;
   }

   public final String b() {
      return "`VideoRecordModel`";
   }

   public final VideoRecordModel createModel() {
      return new VideoRecordModel();
   }

   /**
    * Both conflict actions are REPLACE, which matches the OR REPLACE clauses in the SQL strings
    * below.
    */
   public final ConflictAction d() {
      return ConflictAction.REPLACE;
   }

   public final ConflictAction e() {
      return ConflictAction.REPLACE;
   }

   /**
    * Cases use backtick-quoted names. Any other column name throws IllegalArgumentException
    * instead of returning null.
    */
   public final ic.c_2 a(String columnName) {
      ic.c_2 property;
      switch(com.raizlabs.android.dbflow.sql.c_2.f(columnName)) {
      case "`videoId`":
         property = videoIdProperty;
         return property;
      case "`_id`":
         property = idProperty;
         return property;
      case "`fromSource`":
         property = fromSourceProperty;
         return property;
      case "`saveTime`":
         property = saveTimeProperty;
         return property;
      default:
         throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table\'s column");
      }
   }

   /**
    * intValue keeps only the low 32 bits. A row id of 2147483648 would be stored as -2147483648.
    */
   public final void setId(VideoRecordModel model, Number id) {
      model.setId(id.intValue());
   }

   public final Number getId(VideoRecordModel model) {
      return Integer.valueOf(model.getId());
   }

   public final String f() {
      return "_id";
   }

   public final if_.d_2<VideoRecordModel> g() {
      return new if_.a_2<>();
   }

   public final ic.a_2[] h() {
      return allProperties;
   }

   public final void putValuesNoId(ContentValues values, VideoRecordModel model) {
      values.put("`videoId`", model.getVideoId());
      values.put("`fromSource`", Integer.valueOf(model.getFromSource()));
      values.put("`saveTime`", Long.valueOf(model.getSaveTime()));
   }

   public final void putValuesWithId(ContentValues values, VideoRecordModel model) {
      values.put("`_id`", Integer.valueOf(model.getId()));
      this.putValuesNoId(values, model);
   }

   /**
    * Indices start at start + 1. With start = 1, videoId binds to 2, fromSource to 3 and saveTime
    * to 4, after _id at 1, which matches the column order in the insert-with-id statement.
    */
   public final void bindToStatementAt(ih.g_2 statement, VideoRecordModel model, int start) {
      statement.b(start + 1, model.getVideoId());
      statement.a(start + 2, model.getFromSource());
      statement.a(start + 3, model.getSaveTime());
   }

   public final void bindToInsertStatement(ih.g_2 statement, VideoRecordModel model) {
      statement.a(1, model.getId());
      this.bindToStatementAt(statement, model, 1);
   }

   /**
    * Five parameters are bound. The first four are the SET values in column order, and the fifth
    * repeats _id for the WHERE clause. This matches the UPDATE string, so the two must change
    * together.
    */
   public final void bindToUpdateStatement(ih.g_2 statement, VideoRecordModel model) {
      statement.a(1, model.getId());
      statement.b(2, model.getVideoId());
      statement.a(3, model.getFromSource());
      statement.a(4, model.getSaveTime());
      statement.a(5, model.getId());
   }

   public final void bindToDeleteStatement(ih.g_2 statement, VideoRecordModel model) {
      statement.a(1, model.getId());
   }

   /**
    * This insert leaves out _id, so SQLite assigns the key. The next statement includes _id and
    * has four placeholders.
    */
   public final String i() {
      return "INSERT OR REPLACE INTO `VideoRecordModel`(`videoId`,`fromSource`,`saveTime`) VALUES (?,?,?)";
   }

   public final String j() {
      return "INSERT OR REPLACE INTO `VideoRecordModel`(`_id`,`videoId`,`fromSource`,`saveTime`) VALUES (?,?,?,?)";
   }

   public final String k() {
      return "UPDATE OR REPLACE `VideoRecordModel` SET `_id`=?,`videoId`=?,`fromSource`=?,`saveTime`=? WHERE `_id`=?";
   }

   public final String l() {
      return "DELETE FROM `VideoRecordModel` WHERE `_id`=?";
   }

   /**
    * With AUTOINCREMENT, SQLite never reuses the id of a deleted row for a new one.
    */
   public final String m() {
      return "CREATE TABLE IF NOT EXISTS `VideoRecordModel`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `videoId` TEXT, `fromSource` INTEGER, `saveTime` INTEGER)";
   }

   /**
    * Values are read by column name, so the column order in the cursor does not matter.
    */
   public final void loadFromCursor(ih.j_2 cursor, VideoRecordModel model) {
      model.setId(cursor.b("_id"));
      model.setVideoId(cursor.a("videoId"));
      model.setFromSource(cursor.b("fromSource"));
      model.setSaveTime(cursor.e("saveTime"));
   }

   /**
    * An id of 0 or below counts as not saved and no query is run. A model whose id was never set
    * is therefore always treated as new.
    */
   public final boolean exists(VideoRecordModel model, ih.i_2 wrapper) {
      return model.getId() > 0 && com.raizlabs.android.dbflow.sql.language.x_2.b().a(VideoRecordModel.class)
              .a(new com.raizlabs.android.dbflow.sql.language.w_2[]{this.getPrimaryConditionClause(model)}).f(wrapper);
   }

   public final com.raizlabs.android.dbflow.sql.language.u_2 getPrimaryConditionClause(VideoRecordModel model) {
      com.raizlabs.android.dbflow.sql.language.u_2 clause = com.raizlabs.android.dbflow.sql.language.u_2.i();
      clause.b(idProperty.b(Integer.valueOf(model.getId())));
      return clause;
   }

   // untyped entry points called by the base adapter
   @Override
   public void a(ContentValues values, Object model) {
      putValuesWithId(values, (VideoRecordModel) model);
   }

   @Override
   public void a(ih.g_2 statement, Object model) {
      bindToInsertStatement(statement, (VideoRecordModel) model);
   }

   @Override
   public void a(ih.g_2 statement, Object model, int start) {
      bindToStatementAt(statement, (VideoRecordModel) model, start);
   }

   @Override
   public void a(ih.j_2 cursor, Object model) {
      loadFromCursor(cursor, (VideoRecordModel) model);
   }

   @Override
   public void a(Object model, Number id) {
      setId((VideoRecordModel) model, id);
   }

   @Override
   public boolean a(Object model, ih.i_2 wrapper) {
      return exists((VideoRecordModel) model, wrapper);
   }

   @Override
   public Number a_(Object model) {
      return getId((VideoRecordModel) model);
   }

   @Override
   public com.raizlabs.android.dbflow.sql.language.u_2 b(Object model) {
      return getPrimaryConditionClause((VideoRecordModel) model);
   }

   @Override
   public void b(ContentValues values, Object model) {
      putValuesNoId(values, (VideoRecordModel) model);
   }

   @Override
   public void b(ih.g_2 statement, Object model) {
      bindToDeleteStatement(statement, (VideoRecordModel) model);
   }

   @Override
   public void c(ih.g_2 statement, Object model) {
      bindToUpdateStatement(statement, (VideoRecordModel) model);
   }

   @Override
   public Object n() {
      return createModel();
   }

   static {
      allProperties = new ic.a_2[]{idProperty, videoIdProperty, fromSourceProperty, saveTimeProperty};
   }
}
