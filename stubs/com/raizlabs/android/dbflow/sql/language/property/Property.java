/*
 * Replacement for DBFlow (com.raizlabs.android.dbflow), which the registry does not serve: a small
 * working stand-in on Android's SQLite with only the members this project calls, written from
 * its callers.
 */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Operator;

import java.util.Collection;

/** A column of a table, typed by the values it holds; each comparison makes an Operator. */
public class Property<T> implements IProperty {
    private final Class<?> table;
    private final String columnName;

    public Property(Class<?> table, String columnName) {
        this.table = table;
        this.columnName = columnName;
    }

    @Override
    public Class<?> getTable() {
        return table;
    }

    @Override
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(columnName);
    }

    public String getCursorKey() {
        return QueryBuilder.stripQuotes(columnName);
    }

    protected Operator<T> getCondition() {
        return Operator.op(getQuery());
    }

    public Operator<T> is(T value) {
        return getCondition().is(value);
    }

    public Operator<T> eq(T value) {
        return getCondition().eq(value);
    }

    public Operator<T> isNot(T value) {
        return getCondition().isNot(value);
    }

    public Operator<T> notEq(T value) {
        return getCondition().notEq(value);
    }

    public Operator<T> like(String value) {
        return getCondition().like(value);
    }

    public Operator<T> notLike(String value) {
        return getCondition().notLike(value);
    }

    public Operator<T> greaterThan(T value) {
        return getCondition().greaterThan(value);
    }

    public Operator<T> greaterThanOrEq(T value) {
        return getCondition().greaterThanOrEq(value);
    }

    public Operator<T> lessThan(T value) {
        return getCondition().lessThan(value);
    }

    public Operator<T> lessThanOrEq(T value) {
        return getCondition().lessThanOrEq(value);
    }

    public Operator<T> isNull() {
        return getCondition().isNull();
    }

    public Operator<T> isNotNull() {
        return getCondition().isNotNull();
    }

    public Operator<T> in(Collection<T> values) {
        return getCondition().in(values);
    }

    public Operator<T> in(BaseModelQueriable<?> first, BaseModelQueriable<?>... rest) {
        return getCondition().in(first, rest);
    }

    public Operator<T> notIn(BaseModelQueriable<?> first, BaseModelQueriable<?>... rest) {
        return getCondition().notIn(first, rest);
    }

    public Operator<T> plus(T value) {
        return getCondition().plus(value);
    }

    public Operator<T> eq(Operator<T> expression) {
        return getCondition().eq(expression);
    }

    public Operator<T> notIn(Collection<T> values) {
        return getCondition().notIn(values);
    }

    @Override
    public String toString() {
        return getQuery();
    }
}
