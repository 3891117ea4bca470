/*
 * Replacement for DBFlow (com.raizlabs.android.dbflow), which the registry does not serve: a small
 * working stand-in on Android's SQLite with only the members this project calls, written from
 * its callers.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.ArrayList;
import java.util.List;

/** A statement with its WHERE conditions, order and limit. */
public class Where<T> extends BaseModelQueriable<T> {
    private final From<T> from;
    private final OperatorGroup operatorGroup = OperatorGroup.nonGroupingClause();
    private final List<String> orderBy = new ArrayList<>();
    private int limit = -1;
    private int offset = -1;

    Where(From<T> from, SQLOperator... conditions) {
        super(from.getTable());
        this.from = from;
        operatorGroup.andAll(conditions);
    }

    public Where<T> and(SQLOperator condition) {
        operatorGroup.and(condition);
        return this;
    }

    public Where<T> or(SQLOperator condition) {
        operatorGroup.or(condition);
        return this;
    }

    public Where<T> andAll(SQLOperator... conditions) {
        operatorGroup.andAll(conditions);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBy.add(property.getQuery() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    public Where<T> limit(int count) {
        this.limit = count;
        return this;
    }

    public Where<T> offset(int offset) {
        this.offset = offset;
        return this;
    }

    @Override
    protected boolean isCountQuery() {
        return from.isCountQuery();
    }

    @Override
    public QueryBuilder build() {
        QueryBuilder builder = from.build();
        if (operatorGroup.size() > 0) {
            builder.append(" WHERE ");
            // The conditions keep their values as bound arguments that the builder carries to
            // rawQuery or execSQL, whereas DBFlow's Where has them written into the SQL text.
            operatorGroup.appendConditionToQuery(builder);
        }
        for (int i = 0; i < orderBy.size(); i++) {
            builder.append(i == 0 ? " ORDER BY " : ",").append(orderBy.get(i));
        }
        if (limit >= 0) {
            builder.append(" LIMIT ").append(limit);
        }
        if (offset >= 0) {
            builder.append(" OFFSET ").append(offset);
        }
        return builder;
    }
}
