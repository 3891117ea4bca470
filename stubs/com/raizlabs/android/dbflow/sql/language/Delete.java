/*
 * Replacement for DBFlow (com.raizlabs.android.dbflow), which the registry does not serve: a small
 * working stand-in on Android's SQLite with only the members this project calls, written from
 * its callers.
 */
package com.raizlabs.android.dbflow.sql.language;

/** DELETE of the rows of a table. */
public class Delete {
    public <T> From<T> from(Class<T> table) {
        return new From<>(null, "DELETE", table);
    }
}
