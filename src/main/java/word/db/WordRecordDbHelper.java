/*
 * Opens the app's SQLite database at schema version 1, using the context from
 * AppConstants.getContext(). On first creation, it builds the wordRecord table with a TEXT column
 * named word through TableBuilder.
 */
package word.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import config.AppConstants;

import tv.yixia.bb.cyvatro.database.DataColumn;
import tv.yixia.bb.cyvatro.database.TableBuilder;

public class WordRecordDbHelper extends SQLiteOpenHelper {
    public static final String WORD_RECORD_TABLE = "wordRecord";
    public static final String COLUMN_WORD = "word";
    private static final String DB_NAME = "kdReader-Android";
    private static final int DB_VERSION = 1;

    public WordRecordDbHelper() {
        super(AppConstants.getContext(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        TableBuilder dao = new TableBuilder(WORD_RECORD_TABLE);
        dao.addColumn(COLUMN_WORD, DataColumn.DataType.TEXT);
        dao.create(db);
    }

    /**
     * Nothing changes on upgrade, so raising DB_VERSION alone leaves an existing table as it was.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
