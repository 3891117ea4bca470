/*
 * Backs the search input page: it keeps a local history of search words in the "wordRecord" table
 * and fetches hot recommended words from the server. Each database method takes the shared
 * database from DatabaseManager and closes it after its query, insert or delete. The constructor
 * sets up DatabaseManager with the word-record helper. Hot words arrive as a BookBean list under
 * "list" and go straight to the view.
 */
package tv.yixia.bb.cyvatro.mvp.presenter;

import android.arch.lifecycle.Lifecycle;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.mirovex.reader.model.BookBean;

import java.util.ArrayList;
import java.util.List;

import views.SearchView;

import utils.JsonUtils;
import utils.Logger2;

import tv.yixia.bb.cyvatro.database.DatabaseManager;
import tv.yixia.bb.cyvatro.database.SqlExecutor;
import tv.yixia.bb.cyvatro.database.SqlParams;
import tv.yixia.bb.cyvatro.net.HttpResult;

import word.db.WordRecordDbHelper;

/**
 * 搜索页面输入Presenter
 */

public class SearchViewPresenter extends ManagePresenter<SearchView> {
    private static final String GET_HOT_WORD_TASK = "GET_HOT_WORD_TASK";

    public SearchViewPresenter(Context context, Lifecycle lifecycle, SearchView view) {
        super(context, lifecycle, view);
        DatabaseManager.init(new WordRecordDbHelper());
    }

    /**
     * 上传搜索记录到本地
     */
    public void saveWord(String word) {

        //插入数据
        SqlParams.QueryParams queryParams = new SqlParams.QueryParams();
        queryParams.table = "wordRecord";
        queryParams.selection = "word = ?";
        // word must be non-null here. It is trimmed so that surrounding spaces don't create
        // separate history rows.
        queryParams.selectionArgs = new String[]{word.trim()};
        queryParams.limit = "1";
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        Cursor cursor = SqlExecutor.query(db, queryParams);
        // A row is inserted only when the lookup finds none, so each trimmed word appears once.
        if (!cursor.moveToFirst()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("word", word.trim());
            SqlParams.InsertParams insertParams = new SqlParams.InsertParams();
            insertParams.table = "wordRecord";
            insertParams.values = contentValues;
            SqlExecutor.insert(db, insertParams);
        }
        cursor.close();
        DatabaseManager.getInstance().close();
    }

    /**
     * 获取搜索记录
     */
    public List<String> getHistoryWords() {
        List<String> history = new ArrayList<>();
        SqlParams.QueryParams queryParams = new SqlParams.QueryParams();
        queryParams.table = "wordRecord";
        // Only the word column is read, with no limit, and rows come back in whatever order the
        // query returns.
        queryParams.columns = new String[]{
                "word"
        };
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        Cursor cursor = SqlExecutor.query(db, queryParams);
        while (cursor.moveToNext()) {
            history.add(cursor.getString(cursor.getColumnIndex("word")));
        }
        cursor.close();
        DatabaseManager.getInstance().close();
        return history;
    }

    /**
     * 删除记录
     */
    public void deleteWord(String word) {
        SqlParams.DeleteParams deleteParams = new SqlParams.DeleteParams();
        deleteParams.table = "wordRecord";
        // An empty or null word leaves the where clause and its arguments unset, so the delete
        // carries no row filter.
        if(!TextUtils.isEmpty(word)) {
            deleteParams.whereClause = "word = ?";
            deleteParams.whereArgs = new String[]{word.trim()};
        }
        SqlExecutor.delete(DatabaseManager.getInstance().getDatabase(), deleteParams);


        DatabaseManager.getInstance().close();
    }

    public void loadHotWords() {
        // No parameters are sent; null is passed in place of the map.
        postRequest("https://reader-api.example/v1/search/rec", null, GET_HOT_WORD_TASK);
    }

    @Override
    public void onSuccess(String taskName, HttpResult result) {
        if (result.isCodeEmpty()) {
            // taskName is compared by calling equals on it directly, so it must not be null here.
            if (taskName.equals(GET_HOT_WORD_TASK)) {
                view.showHotWords(JsonUtils.parseList(result.getDataValue("list"), BookBean.class));
            }
        } else {
            Logger2.showToast(context, result.getMsg());
        }
    }
}
