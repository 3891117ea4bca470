package com.mirovex.v1.databases.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.annotation.ConflictAction;

/**
 * Table adapter for {@code AcosEventModel}.
 */
public final class AcosEventModelAdapter extends com.raizlabs.android.dbflow.structure.g_2 {
   /**
    * eventJson is read and written directly as a field on the model, not through accessors.
    */
   public static final ic.c_2<Integer> idProperty = new ic.c_2<>(AcosEventModel.class, "_id");
   public static final ic.c_2<String> eventJsonProperty = new ic.c_2<>(AcosEventModel.class, "eventJson");
   /**
    * Initialised inline, so it must stay below the two property fields. Static initialisers run in
    * textual order, and placing it earlier would fill the array with nulls.
    */
   public static final ic.a_2[] allProperties = new ic.a_2[]{idProperty, eventJsonProperty};


   public AcosEventModelAdapter(com.raizlabs.android.dbflow.config.c_2 definition) {
      super(definition);
   }

   public final Class<AcosEventModel> a() {
      return AcosEventModel.class;
   }

   public final String b() {
      return "`AcosEventModel`";
   }

   public final AcosEventModel createModel() {
      return new AcosEventModel();
   }

   public final ConflictAction d() {
      return ConflictAction.REPLACE;
   }

   public final ConflictAction e() {
      return ConflictAction.REPLACE;
   }

   /**
    * Only `eventJson` and `_id` are recognised. Any other name throws IllegalArgumentException.
    */
   public final ic.c_2 a(String columnName) {
      ic.c_2 property;
      switch(com.raizlabs.android.dbflow.sql.c_2.f(columnName)) {
      case "`eventJson`":
         property = eventJsonProperty;
         return property;
      case "`_id`":
         property = idProperty;
         return property;
      default:
         throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table\'s column");
      }
   }

   /**
    * intValue keeps only the low 32 bits of the id, so a row id above 2147483647 wraps to a
    * negative value.
    */
   public final void setId(AcosEventModel model, Number id) {
      model.setId(id.intValue());
   }

   public final Number getId(AcosEventModel model) {
      return Integer.valueOf(model.getId());
   }

   public final String f() {
      return "_id";
   }

   public final if_.d_2<AcosEventModel> g() {
      return new if_.a_2<>();
   }

   public final ic.a_2[] h() {
      return allProperties;
   }

   public final void putValuesNoId(ContentValues values, AcosEventModel model) {
      values.put("`eventJson`", model.eventJson);
   }

   public final void putValuesWithId(ContentValues values, AcosEventModel model) {
      values.put("`_id`", Integer.valueOf(model.getId()));
      this.putValuesNoId(values, model);
   }

   /**
    * With start = 1 from bindToInsertStatement, eventJson binds to index 2, after _id at index 1.
    */
   public final void bindToStatementAt(ih.g_2 statement, AcosEventModel model, int start) {
      statement.b(start + 1, model.eventJson);
   }

   public final void bindToInsertStatement(ih.g_2 statement, AcosEventModel model) {
      statement.a(1, model.getId());
      this.bindToStatementAt(statement, model, 1);
   }

   /**
    * Three parameters: _id and eventJson for SET, then _id again for the WHERE clause. These must
    * match the UPDATE string.
    */
   public final void bindToUpdateStatement(ih.g_2 statement, AcosEventModel model) {
      statement.a(1, model.getId());
      statement.b(2, model.eventJson);
      statement.a(3, model.getId());
   }

   public final void bindToDeleteStatement(ih.g_2 statement, AcosEventModel model) {
      statement.a(1, model.getId());
   }

   /**
    * Without _id, the key comes from AUTOINCREMENT. The next statement supplies _id itself.
    */
   public final String i() {
      return "INSERT OR REPLACE INTO `AcosEventModel`(`eventJson`) VALUES (?)";
   }

   public final String j() {
      return "INSERT OR REPLACE INTO `AcosEventModel`(`_id`,`eventJson`) VALUES (?,?)";
   }

   public final String k() {
      return "UPDATE OR REPLACE `AcosEventModel` SET `_id`=?,`eventJson`=? WHERE `_id`=?";
   }

   public final String l() {
      return "DELETE FROM `AcosEventModel` WHERE `_id`=?";
   }

   public final String m() {
      return "CREATE TABLE IF NOT EXISTS `AcosEventModel`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `eventJson` TEXT)";
   }

   public final void loadFromCursor(ih.j_2 cursor, AcosEventModel model) {
      model.setId(cursor.b("_id"));
      model.eventJson = cursor.a("eventJson");
   }

   /**
    * An id of 0 or below returns false without querying the table.
    */
   public final boolean exists(AcosEventModel model, ih.i_2 wrapper) {
      return model.getId() > 0 && com.raizlabs.android.dbflow.sql.language.x_2.b().a(AcosEventModel.class)
              .a(new com.raizlabs.android.dbflow.sql.language.w_2[]{this.getPrimaryConditionClause(model)}).f(wrapper);
   }

   public final com.raizlabs.android.dbflow.sql.language.u_2 getPrimaryConditionClause(AcosEventModel model) {
      com.raizlabs.android.dbflow.sql.language.u_2 clause = com.raizlabs.android.dbflow.sql.language.u_2.i();
      clause.b(idProperty.b(Integer.valueOf(model.getId())));
      return clause;
   }

   // untyped entry points called by the base adapter
   @Override
   public void a(ContentValues values, Object model) {
      putValuesWithId(values, (AcosEventModel) model);
   }

   @Override
   public void a(ih.g_2 statement, Object model) {
      bindToInsertStatement(statement, (AcosEventModel) model);
   }

   @Override
   public void a(ih.g_2 statement, Object model, int start) {
      bindToStatementAt(statement, (AcosEventModel) model, start);
   }

   @Override
   public void a(ih.j_2 cursor, Object model) {
      loadFromCursor(cursor, (AcosEventModel) model);
   }

   @Override
   public void a(Object model, Number id) {
      setId((AcosEventModel) model, id);
   }

   @Override
   public boolean a(Object model, ih.i_2 wrapper) {
      return exists((AcosEventModel) model, wrapper);
   }

   @Override
   public Number a_(Object model) {
      return getId((AcosEventModel) model);
   }

   @Override
   public com.raizlabs.android.dbflow.sql.language.u_2 b(Object model) {
      return getPrimaryConditionClause((AcosEventModel) model);
   }

   @Override
   public void b(ContentValues values, Object model) {
      putValuesNoId(values, (AcosEventModel) model);
   }

   @Override
   public void b(ih.g_2 statement, Object model) {
      bindToDeleteStatement(statement, (AcosEventModel) model);
   }

   @Override
   public void c(ih.g_2 statement, Object model) {
      bindToUpdateStatement(statement, (AcosEventModel) model);
   }

   @Override
   public Object n() {
      return createModel();
   }
}
