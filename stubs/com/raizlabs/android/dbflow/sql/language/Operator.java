/*
 * Replacement for DBFlow (com.raizlabs.android.dbflow), which the registry does not serve: a small
 * working stand-in on Android's SQLite with only the members this project calls, written from
 * its callers.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

/** A column compared with a value: `column` op ?. */
public class Operator<T> implements SQLOperator {
    private final String columnName;
    private String operation = "";
    private Object value;
    private Collection<?> values;
    private BaseModelQueriable<?>[] subQueries;
    private boolean noValue;
    private String separator = "AND";

    public static <T> Operator<T> op(String columnName) {
        return new Operator<>(columnName);
    }

    public Operator(String columnName) {
        this.columnName = columnName;
    }

    private Operator<T> assign(String operation, Object value) {
        this.operation = operation;
        this.value = value;
        this.values = null;
        this.subQueries = null;
        this.noValue = false;
        return this;
    }

    /** Equality; a null value becomes IS NULL. */
    public Operator<T> is(T value) {
        // A null value turns into IS NULL in this stub, whereas DBFlow's Operator keeps = and
        // writes the null value into the SQL text.
        return value == null ? isNull() : assign("=", value);
    }

    public Operator<T> eq(T value) {
        return is(value);
    }

    public Operator<T> isNot(T value) {
        // A null value turns into IS NOT NULL in this stub, whereas DBFlow's Operator keeps !=
        // with the null value.
        return value == null ? isNotNull() : assign("!=", value);
    }

    public Operator<T> notEq(T value) {
        return isNot(value);
    }

    public Operator<T> like(String value) {
        return assign(" LIKE ", value);
    }

    public Operator<T> notLike(String value) {
        return assign(" NOT LIKE ", value);
    }

    public Operator<T> greaterThan(T value) {
        return assign(">", value);
    }

    public Operator<T> greaterThanOrEq(T value) {
        return assign(">=", value);
    }

    public Operator<T> lessThan(T value) {
        return assign("<", value);
    }

    public Operator<T> lessThanOrEq(T value) {
        return assign("<=", value);
    }

    public Operator<T> isNull() {
        assign(" IS NULL", null);
        noValue = true;
        return this;
    }

    public Operator<T> isNotNull() {
        assign(" IS NOT NULL", null);
        noValue = true;
        return this;
    }

    public Operator<T> in(Collection<T> values) {
        assign(" IN ", null);
        this.values = values;
        return this;
    }

    @SafeVarargs
    public final Operator<T> in(T first, T... rest) {
        java.util.List<T> all = new java.util.ArrayList<>();
        all.add(first);
        all.addAll(Arrays.asList(rest));
        return in(all);
    }

    /** `column` IN (the rows that the queries select). */
    public Operator<T> in(BaseModelQueriable<?> first, BaseModelQueriable<?>... rest) {
        return subQuery(" IN ", first, rest);
    }

    /** `column` NOT IN (the rows that the queries select). */
    public Operator<T> notIn(BaseModelQueriable<?> first, BaseModelQueriable<?>... rest) {
        return subQuery(" NOT IN ", first, rest);
    }

    private Operator<T> subQuery(String operation, BaseModelQueriable<?> first, BaseModelQueriable<?>... rest) {
        assign(operation, null);
        subQueries = new BaseModelQueriable<?>[rest.length + 1];
        subQueries[0] = first;
        System.arraycopy(rest, 0, subQueries, 1, rest.length);
        return this;
    }

    /** `column` + value, as the value of another operator (UPDATE ... SET `c`=`c`+?). */
    public Operator<T> plus(Object value) {
        return assign("+", value);
    }

    /** `column` = the expression that the other operator makes. */
    public Operator<T> eq(Operator<T> expression) {
        return assign("=", expression);
    }

    public Operator<T> notIn(Collection<T> values) {
        assign(" NOT IN ", null);
        this.values = values;
        return this;
    }

    public String columnName() {
        return columnName;
    }

    public String operation() {
        return operation;
    }

    public Object value() {
        return value;
    }

    @Override
    public String separator() {
        return separator;
    }

    @Override
    public Operator<T> separator(String separator) {
        this.separator = separator;
        return this;
    }

    @Override
    public void appendConditionToQuery(QueryBuilder queryBuilder) {
        // Values go to the builder as bound arguments, unlike DBFlow's Operator, which writes each
        // value, escaped, into the SQL text itself.
        queryBuilder.append(columnName).append(operation);
        if (subQueries != null) {
            queryBuilder.append("(");
            for (int i = 0; i < subQueries.length; i++) {
                queryBuilder.append(i == 0 ? "" : " UNION ").append(subQueries[i].build());
            }
            queryBuilder.append(")");
        } else if (value instanceof Operator) {
            ((Operator<?>) value).appendConditionToQuery(queryBuilder);
        } else if (values != null) {
            queryBuilder.append("(");
            for (Iterator<?> it = values.iterator(); it.hasNext(); ) {
                queryBuilder.appendArgument(it.next());
                if (it.hasNext()) {
                    queryBuilder.append(",");
                }
            }
            queryBuilder.append(")");
        } else if (!noValue) {
            queryBuilder.appendArgument(value);
        }
    }
}
