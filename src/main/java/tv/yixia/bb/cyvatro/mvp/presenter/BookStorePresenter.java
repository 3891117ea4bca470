/*
 * Loads the store home modules and single book details. When ads are enabled, it also fetches
 * native ads after a non-empty home page and turns them into book entries for the view. onSuccess
 * shows the home list first and then starts the ad load. The ad manager calls back onAdsLoaded,
 * which wraps each ad in a BookWrapBeanWithAd. A failed detail request toasts but never shows the
 * error view.
 */
package tv.yixia.bb.cyvatro.mvp.presenter;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.mirovex.reader.model.BookWrapBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.yixia.reader.admodule.InteractionAdManager;

import adconfig.AdSwitch;

import views.BookStoreView;

import utils.JsonUtils;
import utils.Logger2;

import tv.yixia.bb.cyvatro.mvp.bean.BookDetailsBean;
import tv.yixia.bb.cyvatro.mvp.bean.BookWrapBeanWithAd;
import tv.yixia.bb.cyvatro.mvp.bean.ModuleData;
import tv.yixia.bb.cyvatro.net.HttpResult;

/**
 * 书城首页获取
 */

public class BookStorePresenter extends ManagePresenter<BookStoreView> implements InteractionAdManager.AdListener {

    /**
     * Null when ads are switched off; its only use checks for null first.
     */
    private InteractionAdManager adLoader;
    private static final String GET_HOME_DATA_TASK = "GET_HOME_DATA_TASK";
    private static final String GET_BOOK_DETAIL_DATA_TASK = "GET_BOOK_DETAIL_DATA_TASK";

    /**
     * Passed to loadAd on every home-page ad request.
     */
    private static final int TAB_ID_DEFAULT = 1;

    public BookStorePresenter(Context context, Lifecycle lifecycle, BookStoreView view) {
        super(context, lifecycle, view);
        if (AdSwitch.isAdEnabled()) {
            // The cast requires the context passed in to be an Activity; any other Context throws
            // ClassCastException here.
            adLoader = new InteractionAdManager((Activity) context, this);
        }
    }

    /**
     * 首页数据
     */
    public void loadHome(int tabId) {
        Map<String, String> params = new HashMap<>();
        params.put("tab_id", "" + tabId);
        postRequest("https://reader-api.example/v1/store/home", params, GET_HOME_DATA_TASK);
    }

    /**
     * 书籍详情
     */
    public void loadBookDetail(String bookId) {
        Map<String, String> params = new HashMap<>();
        params.put("book_id", bookId);
        postRequest("https://reader-api.example/v1/book/info", params, GET_BOOK_DETAIL_DATA_TASK);
    }

    @Override
    public void onSuccess(@NonNull String taskName, @NonNull HttpResult result) {
        if (result.isCodeEmpty()) {
            if (TextUtils.equals(taskName, GET_HOME_DATA_TASK)) {
                List<ModuleData> homeData = JsonUtils.parseList(result.getDataValue("list"), ModuleData.class);
                view.showHome(homeData);
                // Ads are requested only after a page with at least one module, so an empty or
                // unparsable home list never triggers an ad load.
                if (adLoader != null && homeData != null && homeData.size() > 0) {
                    adLoader.loadAd("", TAB_ID_DEFAULT);
                }
            } else if (TextUtils.equals(taskName, GET_BOOK_DETAIL_DATA_TASK)) {
                // Details are parsed from the whole data object, not from a single field of it.
                BookDetailsBean detailsBean = JsonUtils.parseObject(result.getData(), BookDetailsBean.class);
                view.showBookDetail(detailsBean);
            }
        } else {
            Logger2.showToast(context, result.getMsg());
        }
    }

    @Override
    public void onAdsLoaded(List<TTNativeAd> ads) {
        // A null or empty ad list leaves the view untouched; otherwise every ad becomes one
        // wrapped entry, kept in order.
        if (ads != null && !ads.isEmpty()) {
            List<BookWrapBean> adBooks = new ArrayList<>(ads.size());
            for (TTNativeAd ad : ads) {
                BookWrapBeanWithAd book = new BookWrapBeanWithAd(ad);
                adBooks.add(book);
            }
            view.showAdBooks(adBooks);
        }
    }

    @Override
    protected boolean shouldShowError(String taskName) {
        // 如果是请求详情，则不需要显示异常View
        return !TextUtils.equals(taskName, GET_BOOK_DETAIL_DATA_TASK) && super.shouldShowError(taskName);
    }
}
