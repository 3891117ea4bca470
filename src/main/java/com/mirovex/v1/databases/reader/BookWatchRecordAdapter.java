/*
 * Maps ReadProgress objects to rows of the `BookWatchRecord` SQLite table for DBFlow. Each
 * Object-typed override casts the resource to ReadProgress and hands it to a typed helper further
 * down, so the library's insert, update, delete, load and exists calls all end in those helpers.
 * Columns map as `id` to getBookId/setBookId, `bookId` to getTitle/setTitle, `chapterId` to
 * getChapterIndex and `readChapterCount` to getPageIndex. The bind positions in the helpers must
 * stay in step with the placeholder order of the SQL strings returned by the query methods, or
 * values land in the wrong columns.
 */
package com.mirovex.v1.databases.reader;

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

public final class BookWatchRecordAdapter extends ModelAdapter {

    public static final Property<Integer> idProperty = new Property<>(ReadProgress.class, "id");
    public static final Property<String> bookIdProperty = new Property<>(ReadProgress.class, "bookId");
    public static final Property<Integer> chapterIdProperty = new Property<>(ReadProgress.class, "chapterId");
    public static final Property<Integer> readChapterCountProperty = new Property<>(ReadProgress.class, "readChapterCount");
    /**
     * Same column order as the creation query; getAllColumnProperties hands out this one shared
     * array, so a change to it is seen by every caller.
     */
    public static final IProperty[] allProperties = new IProperty[]{idProperty, bookIdProperty, chapterIdProperty, readChapterCountProperty};

    @Override
    public void bindToContentValues(ContentValues values, Object resource) {
        putAllValues(values, (ReadProgress) resource);
    }

    @Override
    public void bindToStatement(DatabaseStatement statement, Object resource) {
        // Uses the four-value binder, matching the four placeholders of getCompiledStatementQuery
        // with `id` at position 1.
        bindInsertValues(statement, (ReadProgress) resource);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, Object resource, int pos) {
        // With pos 0 this binds positions 1 to 3, matching the three placeholders of
        // getInsertStatementQuery, which leaves `id` out so SQLite assigns it.
        bindValuesAt(statement, (ReadProgress) resource, pos);
    }

    @Override
    public void loadFromCursor(FlowCursor cursor, Object resource) {
        loadFromCursor(cursor, (ReadProgress) resource);
    }

    @Override
    public void updateAutoIncrement(Object resource, Number id) {
        // The generated key goes through setId, so it ends up in setBookId, the same accessor that
        // feeds the `id` column.
        setId((ReadProgress) resource, id);
    }

    @Override
    public boolean exists(Object resource, DatabaseWrapper wrapper) {
        return checkExists((ReadProgress) resource, wrapper);
    }

    @Override
    public Number getAutoIncrementingId(Object resource) {
        return getId((ReadProgress) resource);
    }

    @Override
    public OperatorGroup getPrimaryConditionClause(Object resource) {
        return primaryCondition((ReadProgress) resource);
    }

    @Override
    public void bindToInsertValues(ContentValues values, Object resource) {
        putNonIdValues(values, (ReadProgress) resource);
    }

    @Override
    public void bindToDeleteStatement(DatabaseStatement statement, Object resource) {
        bindIdOnly(statement, (ReadProgress) resource);
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement statement, Object resource) {
        bindUpdateValues(statement, (ReadProgress) resource);
    }


    public BookWatchRecordAdapter(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<ReadProgress> getModelClass() {
        return ReadProgress.class;
    }

    @Override
    public final String getTableName() {
        return "`BookWatchRecord`";
    }

    public final ReadProgress newInstance() {
        return new ReadProgress();
    }

    @Override
    public final ConflictAction getInsertOnConflictAction() {
        // Both conflict actions are REPLACE, in line with the INSERT OR REPLACE and UPDATE OR
        // REPLACE statements below.
        return ConflictAction.REPLACE;
    }

    @Override
    public final ConflictAction getUpdateOnConflictAction() {
        return ConflictAction.REPLACE;
    }

    @Override
    public final Property getProperty(String columnName) {
        Property accessor;
        // The cases are backtick-quoted, so the name is quoted first; a bare "id" and "`id`" then
        // both reach the same case.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`id`":
                accessor = idProperty;
                break;
            case "`bookId`":
                accessor = bookIdProperty;
                break;
            case "`chapterId`":
                accessor = chapterIdProperty;
                break;
            case "`readChapterCount`":
                accessor = readChapterCountProperty;
                break;
            default:
                // Any name that isn't one of the four columns throws instead of returning null.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }

        return accessor;
    }

    public final void setId(ReadProgress resource, Number id) {
        // intValue narrows the Number; a key beyond the int range would be cut to its low 32 bits.
        resource.setBookId(id.intValue());
    }

    public final Number getId(ReadProgress resource) {
        return resource.getBookId();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final ModelSaver<ReadProgress> createSingleModelSaver() {
        // The auto-increment saver is what calls updateAutoIncrement after an insert, so the
        // object gets its new `id`.
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return allProperties;
    }

    public final void putNonIdValues(ContentValues values, ReadProgress resource) {
        // The title is stored in the `bookId` column and the two indexes in the integer columns;
        // `id` is left out so an insert lets SQLite choose it.
        values.put("`bookId`", resource.getTitle());
        values.put("`chapterId`", resource.getChapterIndex());
        values.put("`readChapterCount`", resource.getPageIndex());
    }

    public final void putAllValues(ContentValues values, ReadProgress resource) {
        // Puts `id` first and then the other three through putNonIdValues, so the non-id keys are
        // written in one place.
        values.put("`id`", resource.getBookId());
        putNonIdValues(values, resource);
    }

    /**
     * pos is an offset, not an index: pos 0 binds 1, 2, 3 and pos 1 binds 2, 3, 4. A null title is
     * bound as SQL NULL.
     */
    public final void bindValuesAt(DatabaseStatement statement, ReadProgress resource, int pos) {
        statement.bindStringOrNull(pos + 1, resource.getTitle());
        statement.bindLong(pos + 2, resource.getChapterIndex());
        statement.bindLong(pos + 3, resource.getPageIndex());
    }

    public final void bindInsertValues(DatabaseStatement statement, ReadProgress resource) {
        // `id` takes position 1 and the offset of 1 shifts the rest to 2 to 4, matching the
        // four-column compiled statement.
        statement.bindLong(1, resource.getBookId());
        bindValuesAt(statement, resource, 1);
    }

    public final void bindUpdateValues(DatabaseStatement statement, ReadProgress resource) {
        // Positions 1 to 4 fill the SET list and 5 the WHERE clause; both `id` values come from
        // getBookId, so the row keeps its key.
        statement.bindLong(1, resource.getBookId());
        statement.bindStringOrNull(2, resource.getTitle());
        statement.bindLong(3, resource.getChapterIndex());
        statement.bindLong(4, resource.getPageIndex());
        statement.bindLong(5, resource.getBookId());
    }

    public final void bindIdOnly(DatabaseStatement statement, ReadProgress resource) {
        // The delete statement has one placeholder, `id`, so only the key is bound.
        statement.bindLong(1, resource.getBookId());
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT OR REPLACE INTO `BookWatchRecord`(`bookId`,`chapterId`,`readChapterCount`) VALUES (?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT OR REPLACE INTO `BookWatchRecord`(`id`,`bookId`,`chapterId`,`readChapterCount`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE OR REPLACE `BookWatchRecord` SET `id`=?,`bookId`=?,`chapterId`=?,`readChapterCount`=? WHERE `id`=?";

    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `BookWatchRecord` WHERE `id`=?";
    }

    @Override
    public final String getCreationQuery() {
        // `bookId` carries UNIQUE ON CONFLICT FAIL, but in SQLite an OR REPLACE on the statement
        // overrides a column's conflict clause, so inserting a second row with the same title
        // replaces the first instead of failing.
        return "CREATE TABLE IF NOT EXISTS `BookWatchRecord`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `bookId` TEXT UNIQUE ON CONFLICT FAIL, `chapterId` INTEGER, `readChapterCount` INTEGER)";
    }

    public final void loadFromCursor(FlowCursor cursor, ReadProgress resource) {
        // Columns are read by name, not by position; only `chapterId` passes an explicit default
        // of 0.
        resource.setBookId(cursor.getIntOrDefault("id"));
        resource.setTitle(cursor.getStringOrDefault("bookId"));
        resource.setChapterIndex(cursor.getIntOrDefault("chapterId", 0));
        resource.setPageIndex(cursor.getIntOrDefault("readChapterCount"));
    }

    public final boolean checkExists(ReadProgress resource, DatabaseWrapper wrapper) {
        // An object whose key is 0 or less, for example one never inserted, reports false without
        // any query; otherwise it counts rows matching primaryCondition.
        return resource.getBookId() > 0 && SQLite.selectCountOf().from(ReadProgress.class).where(new SQLOperator[]{this.primaryCondition(resource)}).hasData(wrapper);
    }

    public final OperatorGroup primaryCondition(ReadProgress resource) {
        // Matches on `id` alone, the only primary-key column.
        OperatorGroup group = OperatorGroup.clause();
        group.and(idProperty.eq(resource.getBookId()));
        return group;
    }

}
