/*
 * Maps BookMark objects to and from the SQLite table named BookMarks, which differs from the class
 * name, for DBFlow. The untyped overrides cast the model and delegate to typed helpers. Those
 * helpers bind begin, text, time and bookpath in that column order, which is not the field order
 * of BookMark; every SQL string below follows the column order. The id auto-increments: the plain
 * insert omits it, and updateAutoIncrement stores the assigned value back. Both inserts and
 * updates resolve conflicts with REPLACE.
 */
package com.mirovex.v1.databases.reader;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;

public final class BookMarkAdapter extends ModelAdapter {
  /**
   * Column handles in table order: id, begin, text, time, bookpath.
   */
  public static final Property<Integer> ID = new Property(BookMark.class, "id");

  public static final Property<Long> BEGIN = new Property(BookMark.class, "begin");

  public static final Property<String> TEXT = new Property(BookMark.class, "text");

  public static final Property<String> TIME = new Property(BookMark.class, "time");

  public static final Property<String> BOOKPATH = new Property(BookMark.class, "bookpath");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID,BEGIN,TEXT,TIME,BOOKPATH};

  @Override
  public void bindToContentValues(ContentValues values, Object model) {
    // Includes id; bindToInsertValues omits it so the database assigns a fresh one.
    putAllValues(values, (BookMark) model);
  }

  @Override
  public void bindToStatement(DatabaseStatement statement, Object model) {
    // Pairs with getCompiledStatementQuery: id at placeholder 1, then begin, text, time and
    // bookpath at 2..5.
    bindInsertValues(statement, (BookMark) model);
  }

  @Override
  public void bindToInsertStatement(DatabaseStatement statement, Object model, int start) {
    // Pairs with getInsertStatementQuery (no id column); with start 0 the fields fill 1..4.
    bindValues(statement, (BookMark) model, start);
  }

  @Override
  public void loadFromCursor(FlowCursor cursor, Object model) {
    loadFromCursor(cursor, (BookMark) model);
  }

  @Override
  public void updateAutoIncrement(Object model, Number id) {
    // Writes the id SQLite generated on insert back into the model.
    setId((BookMark) model, id);
  }

  @Override
  public boolean exists(Object model, DatabaseWrapper wrapper) {
    return exists((BookMark) model, wrapper);
  }

  @Override
  public Number getAutoIncrementingId(Object model) {
    return getId((BookMark) model);
  }

  @Override
  public OperatorGroup getPrimaryConditionClause(Object model) {
    return getPrimaryConditionClause((BookMark) model);
  }

  @Override
  public void bindToInsertValues(ContentValues values, Object model) {
    putColumnValues(values, (BookMark) model);
  }

  @Override
  public void bindToDeleteStatement(DatabaseStatement statement, Object model) {
    bindDeleteValues(statement, (BookMark) model);
  }

  @Override
  public void bindToUpdateStatement(DatabaseStatement statement, Object model) {
    bindUpdateValues(statement, (BookMark) model);
  }


  public BookMarkAdapter(DatabaseDefinition databaseHolder) {
    super(databaseHolder);
  }

  @Override
  public final Class<BookMark> getModelClass() {
    return BookMark.class;
  }

  @Override
  public final String getTableName() {
    // Every query string below must use this same table name.
    return "`BookMarks`";
  }

  public final BookMark newInstance() {
    return new BookMark();
  }

  @Override
  public final ConflictAction getInsertOnConflictAction() {
    return ConflictAction.REPLACE;
  }

  @Override
  public final ConflictAction getUpdateOnConflictAction() {
    return ConflictAction.REPLACE;
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded lets callers pass names with or without backticks; any other name throws.
    switch(QueryBuilder.quoteIfNeeded(columnName)) {
    case "`id`":
      return ID;
    case "`begin`":
      return BEGIN;
    case "`text`":
      return TEXT;
    case "`time`":
      return TIME;
    case "`bookpath`":
      return BOOKPATH;
    default:
      throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  public final void setId(BookMark model, Number id) {
    // Narrows the Number to the int field.
    model.setId(id.intValue());
  }

  public final Number getId(BookMark model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<BookMark> createSingleModelSaver() {
    return new AutoIncrementModelSaver<BookMark>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  public final void putColumnValues(ContentValues values, BookMark model) {
    // Keys follow the table's column order and backtick quoting; null strings become NULL.
    values.put("`begin`", model.getBegin());
    values.put("`text`", model.getText());
    values.put("`time`", model.getTime());
    values.put("`bookpath`", model.getBookpath());
  }

  public final void putAllValues(ContentValues values, BookMark model) {
    values.put("`id`", model.getId());
    putColumnValues(values, model);
  }

  public final void bindValues(DatabaseStatement statement, BookMark model, int start) {
    // Placeholder = start + position. With start 0: begin 1, text 2, time 3, bookpath 4. With
    // start 1 everything shifts up by one, after id at 1.
    statement.bindLong(start + 1, model.getBegin());
    statement.bindStringOrNull(start + 2, model.getText());
    statement.bindStringOrNull(start + 3, model.getTime());
    statement.bindStringOrNull(start + 4, model.getBookpath());
  }

  public final void bindInsertValues(DatabaseStatement statement, BookMark model) {
    statement.bindLong(1, model.getId());
    bindValues(statement, model, 1);
  }

  public final void bindUpdateValues(DatabaseStatement statement, BookMark model) {
    // Six placeholders: five SET columns starting with id, then id for the WHERE clause, so id is
    // bound at 1 and 6 and does not change.
    statement.bindLong(1, model.getId());
    statement.bindLong(2, model.getBegin());
    statement.bindStringOrNull(3, model.getText());
    statement.bindStringOrNull(4, model.getTime());
    statement.bindStringOrNull(5, model.getBookpath());
    statement.bindLong(6, model.getId());
  }

  public final void bindDeleteValues(DatabaseStatement statement, BookMark model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT OR REPLACE INTO `BookMarks`(`begin`,`text`,`time`,`bookpath`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT OR REPLACE INTO `BookMarks`(`id`,`begin`,`text`,`time`,`bookpath`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // OR REPLACE removes any row whose constraints conflict with the new values instead of
    // aborting.
    return "UPDATE OR REPLACE `BookMarks` SET `id`=?,`begin`=?,`text`=?,`time`=?,`bookpath`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `BookMarks` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // With AUTOINCREMENT, ids start at 1 and are not reused, so a saved bookmark never has id 0.
    return "CREATE TABLE IF NOT EXISTS `BookMarks`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `begin` INTEGER, `text` TEXT, `time` TEXT, `bookpath` TEXT)";
  }

  public final void loadFromCursor(FlowCursor cursor, BookMark model) {
    // OrDefault getters return 0 or null when a column is absent or NULL, so partial projections
    // load without error.
    model.setId(cursor.getIntOrDefault("id"));
    model.setBegin(cursor.getLongOrDefault("begin"));
    model.setText(cursor.getStringOrDefault("text"));
    model.setTime(cursor.getStringOrDefault("time"));
    model.setBookpath(cursor.getStringOrDefault("bookpath"));
  }

  public final boolean exists(BookMark model, DatabaseWrapper wrapper) {
    // Ids of 0 or below return false without touching the database; otherwise it checks for a row
    // with that id.
    return model.getId() > 0 && SQLite.selectCountOf().from(BookMark.class).where(new SQLOperator[]{getPrimaryConditionClause(model)}).hasData(wrapper);
  }

  public final OperatorGroup getPrimaryConditionClause(BookMark model) {
    // A bookmark row is identified by id alone.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(ID.eq(model.getId()));
    return clause;
  }
}
