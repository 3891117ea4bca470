/*
 * Keeps daily step records in a SQLite table with one row per date. The factory builds the helper
 * on the application context. The helper reads every row in time order, updates or inserts a row
 * by its date, or clears the table. Rows go in and come out as TodayStepData objects, mapped
 * column by column through values().
 */
package com.bravitro.good.step.model

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.bravitro.good.step.bean.TodayStepData

object TodayStepDBHelperFactory {

    @JvmStatic
    fun create(context: Context): ITodayStepDBHelper = TodayStepDBHelper(context.applicationContext)
}

/**
 * The saved counts in a SQLite table, one row a day keyed by its date.
 */
private class TodayStepDBHelper(context: Context) :
    SQLiteOpenHelper(context, "bravitro_today_step.db", null, 1), ITodayStepDBHelper {

    override fun onCreate(db: SQLiteDatabase) {
        // date is the primary key, so SQLite rejects a second row for the same date; changing a
        // day's count goes through update.
        db.execSQL("CREATE TABLE $TABLE ($COL_DATE TEXT PRIMARY KEY, $COL_TIME INTEGER, $COL_STEPS INTEGER)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    override fun getTodaySteps(): List<TodayStepData> {
        val list = ArrayList<TodayStepData>()
        // With no filter, every stored day comes back, oldest time first, not only today; use
        // closes the cursor even if a column lookup throws.
        readableDatabase.query(TABLE, null, null, null, null, null, "$COL_TIME ASC").use { cursor ->
            while (cursor.moveToNext()) {
                val data = TodayStepData()
                data.date = cursor.getString(cursor.getColumnIndexOrThrow(COL_DATE))
                data.time = cursor.getLong(cursor.getColumnIndexOrThrow(COL_TIME))
                data.steps = cursor.getLong(cursor.getColumnIndexOrThrow(COL_STEPS))
                list.add(data)
            }
        }
        return list
    }

    override fun update(data: TodayStepData): Boolean {
        // Matches the row by date and rewrites all three columns; false means no row had that
        // date, such as the first save of a new day.
        return writableDatabase.update(TABLE, values(data), "$COL_DATE = ?", arrayOf(data.date)) > 0
    }

    override fun insert(data: TodayStepData) {
        writableDatabase.insert(TABLE, null, values(data))
    }

    override fun clearSteps() {
        writableDatabase.delete(TABLE, null, null)
    }

    override fun closeDb() {
        close()
    }

    private fun values(data: TodayStepData): ContentValues {
        val values = ContentValues()
        values.put(COL_DATE, data.date)
        values.put(COL_TIME, data.time)
        values.put(COL_STEPS, data.steps)
        return values
    }

    companion object {
        private const val TABLE = "today_step"
        private const val COL_DATE = "date"
        private const val COL_TIME = "time"
        private const val COL_STEPS = "steps"
    }
}
