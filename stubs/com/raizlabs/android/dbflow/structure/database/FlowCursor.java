/*
 * Replacement for DBFlow (com.raizlabs.android.dbflow), which the registry does not serve: a small
 * working stand-in on Android's SQLite with only the members this project calls, written from
 * its callers.
 */
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

/** A Cursor read by column name, with a default for a missing column or a NULL. */
public class FlowCursor extends CursorWrapper {
    private final Cursor cursor;

    public static FlowCursor from(Cursor cursor) {
        return cursor instanceof FlowCursor ? (FlowCursor) cursor : new FlowCursor(cursor);
    }

    private FlowCursor(Cursor cursor) {
        super(cursor);
        this.cursor = cursor;
    }

    @Override
    public Cursor getWrappedCursor() {
        return cursor;
    }

    private boolean has(int index) {
        return index != -1 && !cursor.isNull(index);
    }

    public String getStringOrDefault(String columnName) {
        return getStringOrDefault(columnName, null);
    }

    public String getStringOrDefault(String columnName, String defValue) {
        int index = cursor.getColumnIndex(columnName);
        return has(index) ? cursor.getString(index) : defValue;
    }

    public int getIntOrDefault(String columnName) {
        return getIntOrDefault(columnName, 0);
    }

    public int getIntOrDefault(String columnName, int defValue) {
        int index = cursor.getColumnIndex(columnName);
        return has(index) ? cursor.getInt(index) : defValue;
    }

    public long getLongOrDefault(String columnName) {
        return getLongOrDefault(columnName, 0L);
    }

    public long getLongOrDefault(String columnName, long defValue) {
        int index = cursor.getColumnIndex(columnName);
        return has(index) ? cursor.getLong(index) : defValue;
    }

    public double getDoubleOrDefault(String columnName) {
        int index = cursor.getColumnIndex(columnName);
        return has(index) ? cursor.getDouble(index) : 0D;
    }

    public boolean getBooleanOrDefault(String columnName) {
        int index = cursor.getColumnIndex(columnName);
        return has(index) && getBoolean(index);
    }

    /** A stored 1 is true, anything else false. */
    public boolean getBoolean(int index) {
        return cursor.getInt(index) == 1;
    }
}
