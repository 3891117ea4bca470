/*
 * Replacement for DBFlow (com.raizlabs.android.dbflow), which the registry does not serve: a small
 * working stand-in on Android's SQLite with only the members this project calls, written from
 * its callers.
 */
package com.raizlabs.android.dbflow.sql.language.property;

/** A column, or an expression over columns, as it stands in a query. */
public interface IProperty {
    /** The column as written in SQL, e.g. `name`. */
    String getQuery();

    Class<?> getTable();
}
