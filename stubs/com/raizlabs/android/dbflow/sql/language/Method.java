/*
 * Replacement for DBFlow (com.raizlabs.android.dbflow), which the registry does not serve: a small
 * working stand-in on Android's SQLite with only the members this project calls, written from
 * its callers.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/** An SQL function over columns, e.g. COUNT(*). */
public class Method implements IProperty {
    private final String query;

    public Method(String methodName, IProperty... properties) {
        StringBuilder args = new StringBuilder();
        for (IProperty property : properties) {
            if (args.length() > 0) {
                args.append(",");
            }
            args.append(property.getQuery());
        }
        this.query = methodName + "(" + (args.length() == 0 ? "*" : args) + ")";
    }

    public static Method count(IProperty... properties) {
        return new Method("COUNT", properties);
    }

    @Override
    public String getQuery() {
        return query;
    }

    @Override
    public Class<?> getTable() {
        return null;
    }
}
