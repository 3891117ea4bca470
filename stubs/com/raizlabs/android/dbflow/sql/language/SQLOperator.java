/*
 * Replacement for DBFlow (com.raizlabs.android.dbflow), which the registry does not serve: a small
 * working stand-in on Android's SQLite with only the members this project calls, written from
 * its callers.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

/** One condition of a WHERE clause. */
public interface SQLOperator {
    /** Appends this condition, its values as bound arguments. */
    void appendConditionToQuery(QueryBuilder queryBuilder);

    /** The word that joins this condition to the one before it, AND or OR. */
    String separator();

    SQLOperator separator(String separator);
}
