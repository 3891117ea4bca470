package tv.yixia.bb.cyvatro.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the open helper of the reader's local database. getDatabase opens it (again after a
 * close); close releases it until the next getDatabase.
 */
public final class DatabaseManager {

    private static DatabaseManager instance;

    private final SQLiteOpenHelper helper;

    private DatabaseManager(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * Registers the helper. A later call with a helper of the same class keeps the first, so the
     * pages that each register one share a single connection.
     */
    public static synchronized void init(SQLiteOpenHelper helper) {
        if (instance == null || instance.helper.getClass() != helper.getClass()) {
            if (instance != null) {
                instance.close();
            }
            instance = new DatabaseManager(helper);
        }
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("DatabaseManager.init was not called");
        }
        return instance;
    }

    public synchronized SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    public synchronized void close() {
        helper.close();
    }
}
