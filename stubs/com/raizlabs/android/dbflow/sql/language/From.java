/*
 * Replacement for DBFlow (com.raizlabs.android.dbflow), which the registry does not serve: a small
 * working stand-in on Android's SQLite with only the members this project calls, written from
 * its callers.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/** A SELECT or DELETE on one table, before its WHERE. */
public class From<T> extends BaseModelQueriable<T> {
    private final Select select;
    private final String start;

    From(Select select, String start, Class<T> table) {
        super(table);
        this.select = select;
        this.start = start;
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        return where().orderBy(property, ascending);
    }

    @Override
    protected boolean isCountQuery() {
        return select != null && select.isCount();
    }

    @Override
    public QueryBuilder build() {
        return new QueryBuilder(start).append(" FROM ").append(FlowManager.getTableName(getTable()));
    }
}
