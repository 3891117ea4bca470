package tv.yixia.bb.cyvatro.database;

/** A column of a table that TableBuilder creates: its name and SQLite type. */
public class DataColumn {

    public enum DataType {
        INTEGER, REAL, TEXT, BLOB
    }

    private final String name;
    private final DataType type;

    public DataColumn(String name, DataType type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public DataType getType() {
        return type;
    }
}
