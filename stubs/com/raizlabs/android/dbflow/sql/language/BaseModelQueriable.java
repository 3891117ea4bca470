/*
 * Replacement for DBFlow (com.raizlabs.android.dbflow), which the registry does not serve: a small
 * working stand-in on Android's SQLite with only the members this project calls, written from
 * its callers.
 */
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/** A statement on one table: run it, count its rows, or load them as models. */
public abstract class BaseModelQueriable<T> {
    private final Class<T> table;

    protected BaseModelQueriable(Class<T> table) {
        this.table = table;
    }

    public Class<T> getTable() {
        return table;
    }

    /** The whole statement with its bound values. */
    public abstract QueryBuilder build();

    /** Whether the statement is a SELECT of one COUNT. */
    protected abstract boolean isCountQuery();

    public String getQuery() {
        return build().getQuery();
    }

    private DatabaseWrapper database() {
        return FlowManager.getWritableDatabaseForTable(table);
    }

    public void execute() {
        execute(database());
    }

    public void execute(DatabaseWrapper wrapper) {
        QueryBuilder query = build();
        if (query.getQuery().startsWith("SELECT")) {
            Cursor cursor = wrapper.rawQuery(query.getQuery(), query.getArgs());
            cursor.close();
        } else {
            wrapper.execSQL(query.getQuery(), query.getArgs());
        }
    }

    public FlowCursor query() {
        return query(database());
    }

    public FlowCursor query(DatabaseWrapper wrapper) {
        QueryBuilder query = build();
        return wrapper.rawQuery(query.getQuery(), query.getArgs());
    }

    public long count() {
        return count(database());
    }

    /** The COUNT that the statement selects, or else the number of rows it gives. */
    public long count(DatabaseWrapper wrapper) {
        QueryBuilder query = build();
        String sql = isCountQuery() ? query.getQuery() : "SELECT COUNT(*) FROM (" + query.getQuery() + ")";
        Cursor cursor = wrapper.rawQuery(sql, query.getArgs());
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public long longValue() {
        return count();
    }

    public boolean hasData() {
        return count() > 0;
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        return count(wrapper) > 0;
    }

    public List<T> queryList() {
        return queryList(database());
    }

    public List<T> queryList(DatabaseWrapper wrapper) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<T> list = new ArrayList<>();
        FlowCursor cursor = query(wrapper);
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The first row as a model, or null when there is none. */
    public T querySingle() {
        return querySingle(database());
    }

    public T querySingle(DatabaseWrapper wrapper) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        FlowCursor cursor = query(wrapper);
        try {
            if (cursor.moveToFirst()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                return model;
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /** Runs the statement later, on the background thread of the database queue. */
    public AsyncQuery<T> async() {
        return new AsyncQuery<>(this);
    }

    @Override
    public String toString() {
        return getQuery();
    }
}
