/*
 * Replacement for DBFlow (com.raizlabs.android.dbflow), which the registry does not serve: a small
 * working stand-in on Android's SQLite with only the members this project calls, written from
 * its callers.
 */
package com.raizlabs.android.dbflow.sql;

import java.util.ArrayList;
import java.util.List;

/** Builds one SQL statement and collects the values bound to its ? placeholders. */
public class QueryBuilder {
    private final StringBuilder query = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    public QueryBuilder() {
    }

    public QueryBuilder(Object start) {
        append(start);
    }

    public QueryBuilder append(Object text) {
        if (text instanceof QueryBuilder) {
            // Another statement inside this one: its text and its bound values.
            query.append(((QueryBuilder) text).getQuery());
            args.addAll(((QueryBuilder) text).args);
            return this;
        }
        query.append(text);
        return this;
    }

    /** Appends a ? and binds the value to it (booleans as 1 or 0). */
    public QueryBuilder appendArgument(Object value) {
        query.append('?');
        args.add(value instanceof Boolean ? (((Boolean) value) ? "1" : "0") : String.valueOf(value));
        return this;
    }

    public String getQuery() {
        return query.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }

    @Override
    public String toString() {
        return getQuery();
    }

    /** Puts backticks around a name that has none. */
    public static String quoteIfNeeded(String name) {
        if (name != null && !(name.startsWith("`") && name.endsWith("`"))) {
            return "`" + name + "`";
        }
        return name;
    }

    public static String stripQuotes(String name) {
        if (name != null && name.length() > 1 && name.startsWith("`") && name.endsWith("`")) {
            return name.substring(1, name.length() - 1);
        }
        return name;
    }
}
