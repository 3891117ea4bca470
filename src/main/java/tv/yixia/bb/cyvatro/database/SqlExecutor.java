package tv.yixia.bb.cyvatro.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** Runs the statements that SqlParams describe. */
public final class SqlExecutor {

    private SqlExecutor() {
    }

    public static Cursor query(SQLiteDatabase db, SqlParams.QueryParams params) {
        return db.query(params.table, params.columns, params.selection, params.selectionArgs,
                params.groupBy, params.having, params.orderBy, params.limit);
    }

    /** The new row's id, or -1 on failure. */
    public static long insert(SQLiteDatabase db, SqlParams.InsertParams params) {
        return db.insert(params.table, null, params.values);
    }

    /** The number of rows deleted; with no where clause, every row of the table. */
    public static int delete(SQLiteDatabase db, SqlParams.DeleteParams params) {
        return db.delete(params.table, params.whereClause, params.whereArgs);
    }
}
