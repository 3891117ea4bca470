/*
 * Replacement for DBFlow (com.raizlabs.android.dbflow), which the registry does not serve: a small
 * working stand-in on Android's SQLite with only the members this project calls, written from
 * its callers.
 */
package com.raizlabs.android.dbflow.annotation;

/** What SQLite does when an insert or update breaks a constraint. */
public enum ConflictAction {
    NONE, ROLLBACK, ABORT, FAIL, IGNORE, REPLACE;

    /** The SQLiteDatabase CONFLICT_* constant of this action. */
    public static int getSQLiteDatabaseAlgorithmInt(ConflictAction action) {
        switch (action) {
            case ROLLBACK: return 1;
            case ABORT: return 2;
            case FAIL: return 3;
            case IGNORE: return 4;
            case REPLACE: return 5;
            default: return 0;
        }
    }
}
