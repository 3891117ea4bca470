/*
 * Collects columns through addColumn, which returns the builder so calls can be chained, and turns
 * them into one CREATE TABLE statement.
 */
package tv.yixia.bb.cyvatro.database;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates a table with an auto-increment _id and the columns added, in the order added.
 */
public class TableBuilder {

    private final String table;
    private final List<DataColumn> columns = new ArrayList<>();

    public TableBuilder(String table) {
        this.table = table;
    }

    public TableBuilder addColumn(String name, DataColumn.DataType type) {
        columns.add(new DataColumn(name, type));
        return this;
    }

    public String creationSql() {
        // Because of IF NOT EXISTS, create does nothing to a table that already exists, and that
        // table keeps its old columns. For table book with column name TEXT, the result is CREATE
        // TABLE IF NOT EXISTS book (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT).
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (DataColumn column : columns) {
            sql.append(", ").append(column.getName()).append(' ').append(column.getType().name());
        }
        return sql.append(')').toString();
    }

    public void create(SQLiteDatabase db) {
        db.execSQL(creationSql());
    }
}
