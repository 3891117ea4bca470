/*
 * Maps BookList objects to and from the BookList SQLite table for DBFlow. Its structure follows
 * the other adapters: untyped overrides cast and delegate to typed helpers, and those helpers bind
 * fields in the exact placeholder order of the SQL strings below. The isLocalBook boolean is
 * stored as an INTEGER 0 or 1 and turned back into a boolean on load. The table adds a UNIQUE
 * constraint on bookpath. Inserts and updates use REPLACE, so a statement that collides with an
 * existing path replaces that row rather than failing.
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

public final class BookListAdapter extends ModelAdapter {
  /**
   * Column handles for query building, in the same order as the CREATE TABLE columns and
   * ALL_COLUMN_PROPERTIES.
   */
  public static final Property<Integer> ID = new Property(BookList.class, "id");

  public static final Property<String> BOOKNAME = new Property(BookList.class, "bookname");

  public static final Property<String> BOOKPATH = new Property(BookList.class, "bookpath");

  public static final Property<Long> BEGIN = new Property(BookList.class, "begin");

  public static final Property<String> CHARSET = new Property(BookList.class, "charset");

  public static final Property<Boolean> IS_LOCAL_BOOK = new Property(BookList.class, "isLocalBook");

  public static final Property<String> ONLINE_BOOK_ID = new Property(BookList.class, "onlineBookId");

  public static final Property<Integer> ONLINE_CHAPTER_ID = new Property(BookList.class, "onlineChapterId");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID,BOOKNAME,BOOKPATH,BEGIN,CHARSET,IS_LOCAL_BOOK,ONLINE_BOOK_ID,ONLINE_CHAPTER_ID};

  @Override
  public void bindToContentValues(ContentValues values, Object model) {
    // Includes id; bindToInsertValues below omits it so SQLite assigns a new one.
    putAllValues(values, (BookList) model);
  }

  @Override
  public void bindToStatement(DatabaseStatement statement, Object model) {
    // Pairs with getCompiledStatementQuery: id goes to placeholder 1 and the seven other fields to
    // 2..8.
    bindInsertValues(statement, (BookList) model);
  }

  @Override
  public void bindToInsertStatement(DatabaseStatement statement, Object model, int start) {
    // Pairs with getInsertStatementQuery, which lists seven columns and no id; with start 0 the
    // fields land on 1..7.
    bindValues(statement, (BookList) model, start);
  }

  @Override
  public void loadFromCursor(FlowCursor cursor, Object model) {
    loadFromCursor(cursor, (BookList) model);
  }

  @Override
  public void updateAutoIncrement(Object model, Number id) {
    // Copies the id SQLite assigned on insert back into the model.
    setId((BookList) model, id);
  }

  @Override
  public boolean exists(Object model, DatabaseWrapper wrapper) {
    return exists((BookList) model, wrapper);
  }

  @Override
  public Number getAutoIncrementingId(Object model) {
    return getId((BookList) model);
  }

  @Override
  public OperatorGroup getPrimaryConditionClause(Object model) {
    return getPrimaryConditionClause((BookList) model);
  }

  @Override
  public void bindToInsertValues(ContentValues values, Object model) {
    putColumnValues(values, (BookList) model);
  }

  @Override
  public void bindToDeleteStatement(DatabaseStatement statement, Object model) {
    bindDeleteValues(statement, (BookList) model);
  }

  @Override
  public void bindToUpdateStatement(DatabaseStatement statement, Object model) {
    bindUpdateValues(statement, (BookList) model);
  }


  public BookListAdapter(DatabaseDefinition databaseHolder) {
    super(databaseHolder);
  }

  @Override
  public final Class<BookList> getModelClass() {
    return BookList.class;
  }

  @Override
  public final String getTableName() {
    return "`BookList`";
  }

  public final BookList newInstance() {
    return new BookList();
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
    // quoteIfNeeded adds backticks when absent, so bare and quoted names both match; unknown names
    // throw.
    switch(QueryBuilder.quoteIfNeeded(columnName)) {
    case "`id`":
      return ID;
    case "`bookname`":
      return BOOKNAME;
    case "`bookpath`":
      return BOOKPATH;
    case "`begin`":
      return BEGIN;
    case "`charset`":
      return CHARSET;
    case "`isLocalBook`":
      return IS_LOCAL_BOOK;
    case "`onlineBookId`":
      return ONLINE_BOOK_ID;
    case "`onlineChapterId`":
      return ONLINE_CHAPTER_ID;
    default:
      throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  public final void setId(BookList model, Number id) {
    // Narrows the Number to the int the model stores.
    model.setId(id.intValue());
  }

  public final Number getId(BookList model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<BookList> createSingleModelSaver() {
    return new AutoIncrementModelSaver<BookList>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  public final void putColumnValues(ContentValues values, BookList model) {
    // The keys must stay backtick-quoted and spelled as in the CREATE TABLE string.
    values.put("`bookname`", model.getBookname());
    values.put("`bookpath`", model.getBookpath());
    values.put("`begin`", model.getBegin());
    values.put("`charset`", model.getCharset());
    // SQLite has no boolean type, so true is written as 1 and false as 0.
    values.put("`isLocalBook`", model.isLocalBook() ? 1 : 0);
    values.put("`onlineBookId`", model.getOnlineBookId());
    values.put("`onlineChapterId`", model.getOnlineChapterId());
  }

  public final void putAllValues(ContentValues values, BookList model) {
    values.put("`id`", model.getId());
    putColumnValues(values, model);
  }

  public final void bindValues(DatabaseStatement statement, BookList model, int start) {
    // Placeholder = start + position. With start 0: bookname 1, bookpath 2, begin 3, charset 4,
    // isLocalBook 5, onlineBookId 6, onlineChapterId 7. With start 1 each shifts up by one, after
    // id at 1. Reordering these lines must be matched in both insert queries.
    statement.bindStringOrNull(start + 1, model.getBookname());
    statement.bindStringOrNull(start + 2, model.getBookpath());
    statement.bindLong(start + 3, model.getBegin());
    statement.bindStringOrNull(start + 4, model.getCharset());
    // The same 1/0 encoding as putColumnValues, so both write paths store identical values.
    statement.bindLong(start + 5, model.isLocalBook() ? 1 : 0);
    statement.bindStringOrNull(start + 6, model.getOnlineBookId());
    statement.bindLong(start + 7, model.getOnlineChapterId());
  }

  public final void bindInsertValues(DatabaseStatement statement, BookList model) {
    statement.bindLong(1, model.getId());
    bindValues(statement, model, 1);
  }

  public final void bindUpdateValues(DatabaseStatement statement, BookList model) {
    // Nine placeholders: eight SET columns starting with id, then id again for WHERE id=?. The id
    // is therefore bound at 1 and 9 and stays unchanged.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getBookname());
    statement.bindStringOrNull(3, model.getBookpath());
    statement.bindLong(4, model.getBegin());
    statement.bindStringOrNull(5, model.getCharset());
    statement.bindLong(6, model.isLocalBook() ? 1 : 0);
    statement.bindStringOrNull(7, model.getOnlineBookId());
    statement.bindLong(8, model.getOnlineChapterId());
    statement.bindLong(9, model.getId());
  }

  public final void bindDeleteValues(DatabaseStatement statement, BookList model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final String getInsertStatementQuery() {
    // Although the column declares ON CONFLICT FAIL, SQLite lets the statement's OR REPLACE
    // override it. Inserting a bookpath that already exists deletes the old row and stores a new
    // one with a fresh id.
    return "INSERT OR REPLACE INTO `BookList`(`bookname`,`bookpath`,`begin`,`charset`,`isLocalBook`,`onlineBookId`,`onlineChapterId`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT OR REPLACE INTO `BookList`(`id`,`bookname`,`bookpath`,`begin`,`charset`,`isLocalBook`,`onlineBookId`,`onlineChapterId`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Has the same override: OR REPLACE beats the column's FAIL clause, so updating to a path held
    // by another row removes that other row.
    return "UPDATE OR REPLACE `BookList` SET `id`=?,`bookname`=?,`bookpath`=?,`begin`=?,`charset`=?,`isLocalBook`=?,`onlineBookId`=?,`onlineChapterId`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `BookList` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // bookpath is UNIQUE; multiple NULL paths are still allowed by SQLite. AUTOINCREMENT ids start
    // at 1 and are not reused.
    return "CREATE TABLE IF NOT EXISTS `BookList`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `bookname` TEXT, `bookpath` TEXT UNIQUE ON CONFLICT FAIL, `begin` INTEGER, `charset` TEXT, `isLocalBook` INTEGER, `onlineBookId` TEXT, `onlineChapterId` INTEGER)";
  }

  public final void loadFromCursor(FlowCursor cursor, BookList model) {
    // OrDefault getters yield 0 or null when a column is missing or NULL.
    model.setId(cursor.getIntOrDefault("id"));
    model.setBookname(cursor.getStringOrDefault("bookname"));
    model.setBookpath(cursor.getStringOrDefault("bookpath"));
    model.setBegin(cursor.getLongOrDefault("begin"));
    model.setCharset(cursor.getStringOrDefault("charset"));
    // getColumnIndex returns -1 when the column is not in the projection. Both that case and a
    // NULL value load as false.
    int columnIndex = cursor.getColumnIndex("isLocalBook");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      model.setLocalBook(cursor.getBoolean(columnIndex));
    } else {
      model.setLocalBook(false);
    }
    model.setOnlineBookId(cursor.getStringOrDefault("onlineBookId"));
    model.setOnlineChapterId(cursor.getIntOrDefault("onlineChapterId"));
  }

  public final boolean exists(BookList model, DatabaseWrapper wrapper) {
    // Ids of 0 or below are treated as not yet saved and skip the query; otherwise it checks for a
    // row with that id.
    return model.getId() > 0 && SQLite.selectCountOf().from(BookList.class).where(new SQLOperator[]{getPrimaryConditionClause(model)}).hasData(wrapper);
  }

  public final OperatorGroup getPrimaryConditionClause(BookList model) {
    // The primary key is id alone.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(ID.eq(model.getId()));
    return clause;
  }
}
