package tv.yixia.bb.cyvatro.database;

import android.content.ContentValues;

/** The parts of a query, insert or delete, as SQLiteDatabase takes them; values go as arguments. */
public final class SqlParams {

    private SqlParams() {
    }

    public static class QueryParams {
        public String table;
        public String[] columns;
        public String selection;
        public String[] selectionArgs;
        public String groupBy;
        public String having;
        public String orderBy;
        public String limit;
    }

    public static class InsertParams {
        public String table;
        public ContentValues values;
    }

    public static class DeleteParams {
        public String table;
        public String whereClause;
        public String[] whereArgs;
    }
}
