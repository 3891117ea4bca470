package com.mirovex.v1.databases.reader;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.sql.language.u_2;
import com.raizlabs.android.dbflow.sql.language.w_2;
import com.raizlabs.android.dbflow.sql.language.x_2;

import ih.i_2;
import ih.j_2;

/**
 * Maps ReadProgress objects to the `BookWatchRecord` table. Columns and getters do not pair by
 * name: `id` holds getBookId(), `bookId` holds getTitle(), `chapterId` holds getChapterIndex() and
 * `readChapterCount` holds getPageIndex(). Every put, bind and load below must keep this pairing.
 */
public final class BookWatchRecordAdapter extends com.raizlabs.android.dbflow.structure.g_2 {

    public static final ic.c_2<Integer> idProperty = new ic.c_2<>(ReadProgress.class, "id");
    public static final ic.c_2<String> bookIdProperty = new ic.c_2<>(ReadProgress.class, "bookId");
    public static final ic.c_2<Integer> chapterIdProperty = new ic.c_2<>(ReadProgress.class, "chapterId");
    public static final ic.c_2<Integer> readChapterCountProperty = new ic.c_2<>(ReadProgress.class, "readChapterCount");
    /**
     * Kept in the same column order as the CREATE and INSERT statements below.
     */
    public static final ic.a_2[] allProperties = new ic.a_2[]{idProperty, bookIdProperty, chapterIdProperty, readChapterCountProperty};

    @Override
    public void a(ContentValues values, Object resource) {
        putAllValues(values, (ReadProgress) resource);
    }

    @Override
    public void a(ih.g_2 statement, Object resource) {
        bindInsertValues(statement, (ReadProgress) resource);
    }

    @Override
    public void a(ih.g_2 statement, Object resource, int pos) {
        bindValuesAt(statement, (ReadProgress) resource, pos);
    }

    @Override
    public void a(j_2 cursor, Object resource) {
        loadFromCursor(cursor, (ReadProgress) resource);
    }

    @Override
    public void a(Object resource, Number id) {
        setId((ReadProgress) resource, id);
    }

    @Override
    public boolean a(Object resource, i_2 wrapper) {
        return checkExists((ReadProgress) resource, wrapper);
    }

    @Override
    public Number a_(Object resource) {
        return getId((ReadProgress) resource);
    }

    @Override
    public u_2 b(Object resource) {
        return primaryCondition((ReadProgress) resource);
    }

    @Override
    public void b(ContentValues values, Object resource) {
        putNonIdValues(values, (ReadProgress) resource);
    }

    @Override
    public void b(ih.g_2 statement, Object resource) {
        bindIdOnly(statement, (ReadProgress) resource);
    }

    @Override
    public void c(ih.g_2 statement, Object resource) {
        bindUpdateValues(statement, (ReadProgress) resource);
    }

    @Override
    public Object n() {
        return newInstance();
    }

    public BookWatchRecordAdapter(com.raizlabs.android.dbflow.config.c_2 databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<ReadProgress> a() {
        return ReadProgress.class;
    }

    @Override
    public final String b() {
        return "`BookWatchRecord`";
    }

    public final ReadProgress newInstance() {
        return new ReadProgress();
    }

    @Override
    public final ConflictAction d() {
        return ConflictAction.REPLACE;
    }

    @Override
    public final ConflictAction e() {
        return ConflictAction.REPLACE;
    }

    @Override
    public final ic.c_2 a(String columnName) {
        ic.c_2 accessor;
        // Only the backtick-quoted names of these four columns are accepted. Any other name throws
        // IllegalArgumentException.
        switch (com.raizlabs.android.dbflow.sql.c_2.f(columnName)) {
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
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }

        return accessor;
    }

    /**
     * The row id is stored in the bookId field of ReadProgress, so assigning the generated key
     * overwrites that field.
     */
    public final void setId(ReadProgress resource, Number id) {
        resource.setBookId(id.intValue());
    }

    public final Number getId(ReadProgress resource) {
        return resource.getBookId();
    }

    @Override
    public final String f() {
        return "id";
    }

    @Override
    public final if_.d_2<ReadProgress> g() {
        return new if_.a_2<>();
    }

    @Override
    public final ic.a_2[] h() {
        return allProperties;
    }

    public final void putNonIdValues(ContentValues values, ReadProgress resource) {
        values.put("`bookId`", resource.getTitle());
        values.put("`chapterId`", resource.getChapterIndex());
        values.put("`readChapterCount`", resource.getPageIndex());
    }

    public final void putAllValues(ContentValues values, ReadProgress resource) {
        values.put("`id`", resource.getBookId());
        putNonIdValues(values, resource);
    }

    /**
     * Binds the three non-id columns at pos+1 to pos+3. With pos 1 they fill placeholders 2 to 4
     * of the four-column insert.
     */
    public final void bindValuesAt(ih.g_2 statement, ReadProgress resource, int pos) {
        statement.b(pos + 1, resource.getTitle());
        statement.a(pos + 2, resource.getChapterIndex());
        statement.a(pos + 3, resource.getPageIndex());
    }

    public final void bindInsertValues(ih.g_2 statement, ReadProgress resource) {
        statement.a(1, resource.getBookId());
        bindValuesAt(statement, resource, 1);
    }

    /**
     * Placeholders 1 to 4 are the SET values and 5 is the WHERE id. Both ids come from
     * getBookId(), so an update never moves a row to another id.
     */
    public final void bindUpdateValues(ih.g_2 statement, ReadProgress resource) {
        statement.a(1, resource.getBookId());
        statement.b(2, resource.getTitle());
        statement.a(3, resource.getChapterIndex());
        statement.a(4, resource.getPageIndex());
        statement.a(5, resource.getBookId());
    }

    public final void bindIdOnly(ih.g_2 statement, ReadProgress resource) {
        statement.a(1, resource.getBookId());
    }

    @Override
    public final String i() {
        // Leaves `id` out so that SQLite assigns it.
        return "INSERT OR REPLACE INTO `BookWatchRecord`(`bookId`,`chapterId`,`readChapterCount`) VALUES (?,?,?)";
    }

    @Override
    public final String j() {
        return "INSERT OR REPLACE INTO `BookWatchRecord`(`id`,`bookId`,`chapterId`,`readChapterCount`) VALUES (?,?,?,?)";
    }

    @Override
    public final String k() {
        return "UPDATE OR REPLACE `BookWatchRecord` SET `id`=?,`bookId`=?,`chapterId`=?,`readChapterCount`=? WHERE `id`=?";

    }

    @Override
    public final String l() {
        return "DELETE FROM `BookWatchRecord` WHERE `id`=?";
    }

    @Override
    public final String m() {
        // The OR REPLACE in the insert and update statements overrides this column's ON CONFLICT
        // FAIL. A second row with the same `bookId` therefore replaces the earlier one instead of
        // failing.
        return "CREATE TABLE IF NOT EXISTS `BookWatchRecord`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `bookId` TEXT UNIQUE ON CONFLICT FAIL, `chapterId` INTEGER, `readChapterCount` INTEGER)";
    }

    public final void loadFromCursor(j_2 cursor, ReadProgress resource) {
        resource.setBookId(cursor.b("id"));
        resource.setTitle(cursor.a("bookId"));
        // Unlike the other columns, chapterId is read with 0 passed as the fallback.
        resource.setChapterIndex(cursor.a("chapterId", 0));
        resource.setPageIndex(cursor.b("readChapterCount"));
    }

    /**
     * An id of 0 or below counts as not saved, and false is returned without a query.
     */
    public final boolean checkExists(ReadProgress resource, i_2 wrapper) {
        return resource.getBookId() > 0 && x_2.b().a(ReadProgress.class).a(new w_2[]{this.primaryCondition(resource)}).f(wrapper);
    }

    public final u_2 primaryCondition(ReadProgress resource) {
        u_2 group = u_2.i();
        group.b(idProperty.b(resource.getBookId()));
        return group;
    }

}
