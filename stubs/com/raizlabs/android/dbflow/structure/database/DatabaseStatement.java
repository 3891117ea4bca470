/*
 * Replacement for DBFlow (com.raizlabs.android.dbflow), which the registry does not serve: a small
 * working stand-in on Android's SQLite with only the members this project calls, written from
 * its callers.
 */
package com.raizlabs.android.dbflow.structure.database;

/** A compiled statement whose ? placeholders are bound by index, from 1. */
public interface DatabaseStatement {
    long executeUpdateDelete();

    void execute();

    void close();

    long simpleQueryForLong();

    long executeInsert();

    void bindString(int index, String value);

    void bindStringOrNull(int index, String value);

    void bindNull(int index);

    void bindLong(int index, long value);

    void bindNumberOrNull(int index, Number number);

    void bindDouble(int index, double value);
}
