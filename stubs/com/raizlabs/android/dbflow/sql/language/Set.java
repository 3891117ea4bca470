/*
 * Replacement for DBFlow (com.raizlabs.android.dbflow), which the registry does not serve: a small
 * working stand-in on Android's SQLite with only the members this project calls, written from
 * its callers.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;

/** UPDATE `table` SET `column`=value, ...: run as it is, or with where(...) on some rows. */
public class Set<T> extends From<T> {
    private final SQLOperator[] values;

    Set(Class<T> table, SQLOperator... values) {
        super(null, "UPDATE", table);
        this.values = values;
    }

    @Override
    public QueryBuilder build() {
        QueryBuilder builder = new QueryBuilder("UPDATE ").append(FlowManager.getTableName(getTable())).append(" SET ");
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                builder.append(",");
            }
            values[i].appendConditionToQuery(builder);
        }
        return builder;
    }
}
