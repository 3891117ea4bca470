/*
 * Replacement for DBFlow (com.raizlabs.android.dbflow), which the registry does not serve: a small
 * working stand-in on Android's SQLite with only the members this project calls, written from
 * its callers.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/** SELECT of some columns (all when none are given). */
public class Select {
    private final IProperty[] properties;

    public Select(IProperty... properties) {
        this.properties = properties == null ? new IProperty[0] : properties;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(this, getQuery(), table);
    }

    /** Whether this selects a single COUNT(...). */
    boolean isCount() {
        return properties.length == 1 && properties[0] instanceof Method
                && properties[0].getQuery().startsWith("COUNT(");
    }

    public String getQuery() {
        StringBuilder query = new StringBuilder("SELECT ");
        if (properties.length == 0) {
            query.append("*");
        }
        for (int i = 0; i < properties.length; i++) {
            if (i > 0) {
                query.append(",");
            }
            query.append(properties[i].getQuery());
        }
        return query.toString();
    }
}
