/*
 * Maps BookCatalogue objects to and from the BookCatalogue SQLite table for DBFlow. The untyped
 * overrides cast the model and delegate to typed helpers. Those helpers put fields into
 * ContentValues or bind them to prepared statements, in exactly the column order of the SQL
 * strings returned further down. The id column auto-increments: the plain insert query leaves it
 * out so SQLite assigns it, and updateAutoIncrement writes the assigned value back into the model.
 * Both insert and update use REPLACE as the conflict action.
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

public final class BookCatalogueAdapter extends ModelAdapter {
  /**
   * Column handles used for building queries; ALL_COLUMN_PROPERTIES lists them in table order.
   */
  public static final Property<Integer> ID = new Property(BookCatalogue.class, "id");

  public static final Property<String> BOOKPATH = new Property(BookCatalogue.class, "bookpath");

  public static final Property<String> BOOK_CATALOGUE = new Property(BookCatalogue.class, "bookCatalogue");

  public static final Property<Long> BOOK_CATALOGUE_START_POS = new Property(BookCatalogue.class, "bookCatalogueStartPos");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID,BOOKPATH,BOOK_CATALOGUE,BOOK_CATALOGUE_START_POS};

  @Override
  public void bindToContentValues(ContentValues values, Object model) {
    // Includes id, unlike bindToInsertValues, which leaves id out so the database can assign one.
    putAllValues(values, (BookCatalogue) model);
  }

  @Override
  public void bindToStatement(DatabaseStatement statement, Object model) {
    // Pairs with getCompiledStatementQuery: id goes to placeholder 1 and the other three fields to
    // 2..4.
    bindInsertValues(statement, (BookCatalogue) model);
  }

  @Override
  public void bindToInsertStatement(DatabaseStatement statement, Object model, int start) {
    // Pairs with getInsertStatementQuery, which has no id column; with start 0 the fields land on
    // placeholders 1..3.
    bindValues(statement, (BookCatalogue) model, start);
  }

  @Override
  public void loadFromCursor(FlowCursor cursor, Object model) {
    loadFromCursor(cursor, (BookCatalogue) model);
  }

  @Override
  public void updateAutoIncrement(Object model, Number id) {
    // Receives the row id produced by an insert so the in-memory model matches the stored row.
    setId((BookCatalogue) model, id);
  }

  @Override
  public boolean exists(Object model, DatabaseWrapper wrapper) {
    return exists((BookCatalogue) model, wrapper);
  }

  @Override
  public Number getAutoIncrementingId(Object model) {
    return getId((BookCatalogue) model);
  }

  @Override
  public OperatorGroup getPrimaryConditionClause(Object model) {
    return getPrimaryConditionClause((BookCatalogue) model);
  }

  @Override
  public void bindToInsertValues(ContentValues values, Object model) {
    putColumnValues(values, (BookCatalogue) model);
  }

  @Override
  public void bindToDeleteStatement(DatabaseStatement statement, Object model) {
    bindDeleteValues(statement, (BookCatalogue) model);
  }

  @Override
  public void bindToUpdateStatement(DatabaseStatement statement, Object model) {
    bindUpdateValues(statement, (BookCatalogue) model);
  }


  public BookCatalogueAdapter(DatabaseDefinition databaseHolder) {
    super(databaseHolder);
  }

  @Override
  public final Class<BookCatalogue> getModelClass() {
    return BookCatalogue.class;
  }

  @Override
  public final String getTableName() {
    return "`BookCatalogue`";
  }

  public final BookCatalogue newInstance() {
    return new BookCatalogue();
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
    // quoteIfNeeded adds backticks when missing, so "id" and "`id`" both match. Any name not in
    // the table throws instead of returning null.
    switch(QueryBuilder.quoteIfNeeded(columnName)) {
    case "`id`":
      return ID;
    case "`bookpath`":
      return BOOKPATH;
    case "`bookCatalogue`":
      return BOOK_CATALOGUE;
    case "`bookCatalogueStartPos`":
      return BOOK_CATALOGUE_START_POS;
    default:
      throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  public final void setId(BookCatalogue model, Number id) {
    // Narrows the Number to int to fit the model's int field.
    model.setId(id.intValue());
  }

  public final Number getId(BookCatalogue model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<BookCatalogue> createSingleModelSaver() {
    // The single-model saver for this table, which relies on the auto-incrementing id column named
    // above.
    return new AutoIncrementModelSaver<BookCatalogue>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  public final void putColumnValues(ContentValues values, BookCatalogue model) {
    // Keys are backtick-quoted to match the column names in the SQL strings. Null strings are
    // stored as NULL.
    values.put("`bookpath`", model.getBookpath());
    values.put("`bookCatalogue`", model.getBookCatalogue());
    values.put("`bookCatalogueStartPos`", model.getBookCatalogueStartPos());
  }

  public final void putAllValues(ContentValues values, BookCatalogue model) {
    values.put("`id`", model.getId());
    putColumnValues(values, model);
  }

  public final void bindValues(DatabaseStatement statement, BookCatalogue model, int start) {
    // Placeholders are offset by start. With start 0 (insert query) this binds 1,2,3. With start 1
    // (compiled query, id already at 1) it binds 2,3,4. bindStringOrNull binds NULL for a null
    // string.
    statement.bindStringOrNull(start + 1, model.getBookpath());
    statement.bindStringOrNull(start + 2, model.getBookCatalogue());
    statement.bindLong(start + 3, model.getBookCatalogueStartPos());
  }

  public final void bindInsertValues(DatabaseStatement statement, BookCatalogue model) {
    statement.bindLong(1, model.getId());
    bindValues(statement, model, 1);
  }

  public final void bindUpdateValues(DatabaseStatement statement, BookCatalogue model) {
    // The update query has five placeholders, SET id=?, bookpath=?, bookCatalogue=?,
    // bookCatalogueStartPos=? WHERE id=?, so id is bound twice, at 1 and 5, and the row keeps its
    // id.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getBookpath());
    statement.bindStringOrNull(3, model.getBookCatalogue());
    statement.bindLong(4, model.getBookCatalogueStartPos());
    statement.bindLong(5, model.getId());
  }

  public final void bindDeleteValues(DatabaseStatement statement, BookCatalogue model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT OR REPLACE INTO `BookCatalogue`(`bookpath`,`bookCatalogue`,`bookCatalogueStartPos`) VALUES (?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT OR REPLACE INTO `BookCatalogue`(`id`,`bookpath`,`bookCatalogue`,`bookCatalogueStartPos`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // OR REPLACE makes SQLite delete any row whose constraints conflict with the updated values
    // instead of aborting.
    return "UPDATE OR REPLACE `BookCatalogue` SET `id`=?,`bookpath`=?,`bookCatalogue`=?,`bookCatalogueStartPos`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `BookCatalogue` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // With AUTOINCREMENT, SQLite hands out ids starting at 1 and does not reuse them, so a stored
    // row never has id 0.
    return "CREATE TABLE IF NOT EXISTS `BookCatalogue`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `bookpath` TEXT, `bookCatalogue` TEXT, `bookCatalogueStartPos` INTEGER)";
  }

  public final void loadFromCursor(FlowCursor cursor, BookCatalogue model) {
    // The OrDefault getters fall back to 0 or null when the column is missing from the cursor or
    // holds NULL, so a narrower projection still loads.
    model.setId(cursor.getIntOrDefault("id"));
    model.setBookpath(cursor.getStringOrDefault("bookpath"));
    model.setBookCatalogue(cursor.getStringOrDefault("bookCatalogue"));
    model.setBookCatalogueStartPos(cursor.getLongOrDefault("bookCatalogueStartPos"));
  }

  public final boolean exists(BookCatalogue model, DatabaseWrapper wrapper) {
    // An id of 0 or below short-circuits to false without a query; otherwise it counts rows whose
    // id equals the model's id.
    return model.getId() > 0 && SQLite.selectCountOf().from(BookCatalogue.class).where(new SQLOperator[]{getPrimaryConditionClause(model)}).hasData(wrapper);
  }

  public final OperatorGroup getPrimaryConditionClause(BookCatalogue model) {
    // The row is identified by id alone.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(ID.eq(model.getId()));
    return clause;
  }
}
