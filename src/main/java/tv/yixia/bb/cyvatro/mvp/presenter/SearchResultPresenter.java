/*
 * Runs book searches, records search words in the local "wordRecord" table and, when ads are
 * enabled, places one native ad among the results. search resets resultCount and stores whether
 * this is the first page. onSuccess shows the results and, for a non-empty page, stores its size
 * before asking for ads. onAdsLoaded then hands the first ad to the view with that count and flag.
 * The constructor sets up DatabaseManager with the word-record helper, which saveWord relies on.
 */
package tv.yixia.bb.cyvatro.mvp.presenter;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.yixia.reader.admodule.InteractionAdManager;

import adconfig.AdSwitch;

import views.SearchResultView;

import utils.JsonUtils;
import utils.Logger2;

import tv.yixia.bb.cyvatro.database.DatabaseManager;
import tv.yixia.bb.cyvatro.database.SqlExecutor;
import tv.yixia.bb.cyvatro.database.SqlParams;
import tv.yixia.bb.cyvatro.mvp.bean.BookResultBean;
import tv.yixia.bb.cyvatro.mvp.bean.BookWrapBeanWithAd;
import tv.yixia.bb.cyvatro.net.HttpResult;

import word.db.WordRecordDbHelper;

/**
 * 搜索结果页面
 */
public class SearchResultPresenter extends ManagePresenter<SearchResultView> implements InteractionAdManager.AdListener {
    private static final String GET_SEARCH_RESULT_TASK = "GET_SEARCH_RESULT_TASK";

    /**
     * Size of the latest non-empty result page, set just before an ad load; it is zero from the
     * start of each new search.
     */
    private int resultCount = 0;
    /**
     * Copied from search's isFirst so the ad callback can tell the view which page the ad belongs
     * to.
     */
    private boolean isFirstPage = false;
    private InteractionAdManager adLoader;

    public SearchResultPresenter(Context context, Lifecycle lifecycle, SearchResultView view) {
        super(context, lifecycle, view);
        DatabaseManager.init(new WordRecordDbHelper());
        if (AdSwitch.isAdEnabled()) {
            adLoader = new InteractionAdManager((Activity) context, this);
        }
    }

    /**
     * 上传搜索记录到本地
     */
    public void saveWord(String word) {
        // Null or empty words are skipped; any other word is trimmed before the lookup and the
        // insert.
        if (TextUtils.isEmpty(word)) {
            return;
        }
        //插入数据
        SqlParams.QueryParams queryParams = new SqlParams.QueryParams();
        queryParams.table = "wordRecord";
        queryParams.selection = "word = ?";
        queryParams.selectionArgs = new String[]{word.trim()};
        queryParams.limit = "1";
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        Cursor cursor = SqlExecutor.query(db, queryParams);
        // A row is inserted only when none matches, so searches for "java" and " java " leave a
        // single row.
        if (!cursor.moveToFirst()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("word", word.trim());
            SqlParams.InsertParams insertParams = new SqlParams.InsertParams();
            insertParams.table = "wordRecord";
            insertParams.values = contentValues;
            SqlExecutor.insert(db, insertParams);
        }
        // The cursor is closed and the database released whether or not a row was inserted.
        cursor.close();
        DatabaseManager.getInstance().close();
    }

    public void search(String token, String keyword, boolean isFirst) {
        this.isFirstPage = isFirst;
        // Cleared for each request; it is set again only when a reply has results and an ad load
        // starts.
        this.resultCount = 0;
        Map<String, String> params = new HashMap<>();
        params.put("token", token);

        params.put("keyword", keyword);
        postRequest("https://reader-api.example/v1/search/book", params, GET_SEARCH_RESULT_TASK);
    }

    @Override
    public void onSuccess(@NonNull String taskName, @NonNull HttpResult result) {
        if (result.isCodeEmpty()) {
            if (TextUtils.equals(taskName, GET_SEARCH_RESULT_TASK)) {
                List<BookResultBean> books = JsonUtils.parseList(result.getDataValue("list"), BookResultBean.class);
                view.showResults(books, result.getDataValue("token"));
                if (adLoader != null && books != null && !books.isEmpty()) {
                    resultCount = books.size();
                    adLoader.loadAd("", 1);
                }
            }
        } else {
            Logger2.showToast(context, result.getMsg());
        }
    }

    @Override
    public void onAdsLoaded(List<TTNativeAd> ads) {
        if (view != null && ads != null && !ads.isEmpty()) {
            // Only the first ad is used, and the rest of the list is dropped.
            TTNativeAd ad = ads.get(0);
            if (ad != null) {
                BookWrapBeanWithAd book = new BookWrapBeanWithAd(ad);
                view.showAd(book, resultCount, isFirstPage);
            }
        }
    }
}
