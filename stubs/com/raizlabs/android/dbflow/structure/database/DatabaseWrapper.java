/*
 * Replacement for DBFlow (com.raizlabs.android.dbflow), which the registry does not serve: a small
 * working stand-in on Android's SQLite with only the members this project calls, written from
 * its callers.
 */
package com.raizlabs.android.dbflow.structure.database;

/** An open database. */
public interface DatabaseWrapper {
    void execSQL(String query);

    void execSQL(String query, Object[] args);

    void beginTransaction();

    void setTransactionSuccessful();

    void endTransaction();

    DatabaseStatement compileStatement(String rawQuery);

    FlowCursor rawQuery(String query, String[] selectionArgs);
}
