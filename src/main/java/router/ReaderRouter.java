package router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mirovex.reader.model.BookBean;

import tv.yixia.bb.cyvatro.activity.BookListActivity;
import tv.yixia.bb.cyvatro.activity.CategoryChildActivity;
import tv.yixia.bb.cyvatro.activity.SearchResultActivity;
import tv.yixia.bb.cyvatro.activity.SimpleFragmentActivity;
import tv.yixia.bb.cyvatro.fragment.BookCategoryFragment;
import tv.yixia.bb.cyvatro.mvp.bean.CategoryBean;
import tv.yixia.bb.cyvatro.mvp.bean.ModuleBannerBean;
import tv.yixia.bb.cyvatro.webview.BaseWebViewActivity;
import tv.yixia.bb.cyvatro.webview.H5DeepCustomizedActivity;
import tv.yixia.bb.cyvatro.webview.H5ReaderActivity;
import tracking.RewardAdController;

/**
 * The reader's pages, opened with the extras each page reads: a book in the H5 reader
 * ("_bookBean", "webUrl"), a category's books ("data"), a book list ("id", "title", "type"),
 * search results ("word") and web pages ("webUrl", "openTitle", "needUserInfo").
 */
public class ReaderRouter {

    private ReaderRouter() {
    }

    /** Reads the book at its H5 address; the store's statistics count it as a book read. */
    public static void openBook(Context context, BookBean book, String cardSource) {
        if (context == null || book == null || TextUtils.isEmpty(book.getH5_url())) {
            return;
        }
        Intent intent = new Intent(context, H5ReaderActivity.class);
        intent.putExtra(H5ReaderActivity.BOOK_BEAN_KEY, book);
        intent.putExtra(BaseWebViewActivity.EXTRA_WEB_URL, book.getH5_url());
        start(context, intent);
        RewardAdController.getInstance().onBookOpened();
    }

    /** A banner's tap goes where its action says, as for the store's entry icons; an ad opens nothing. */
    public static void openBanner(Context context, ModuleBannerBean banner) {
        if (banner == null || banner.isAdvert()) {
            return;
        }
        switch (banner.getAction()) {
            case 1:
                openCategoryPage(context);
                break;
            case 2:
                openRankPage(context);
                break;
            case 3:
                openBookList(context, banner.getTarget(), banner.getTitle(), false);
                break;
            case 4:
                openFreePage(context);
                break;
            case 5:
                openWeb(context, banner.getTitle(), banner.getJump_url(), null);
                break;
            default:
                break;
        }
    }

    /** The books of one category, with its sub-categories as tabs. */
    public static void openCategory(Context context, CategoryBean category) {
        if (context == null || category == null) {
            return;
        }
        Intent intent = new Intent(context, CategoryChildActivity.class);
        intent.putExtra("data", category);
        start(context, intent);
    }

    /** The category page: groups, their heads and their categories. */
    public static void openCategoryPage(Context context) {
        if (context == null) {
            return;
        }
        SimpleFragmentActivity.start(context, BookCategoryFragment.class, null);
    }

    /**
     * The ranks and the free books (icon and banner actions 2 and 4): the tree holds no page for
     * either, so these taps open nothing.
     */
    public static void openRankPage(Context context) {
    }

    public static void openFreePage(Context context) {
    }

    /** A book list: type true loads the editors' picks of id, false its books by stats. */
    public static void openBookList(Context context, String id, String title, boolean type) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, BookListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        start(context, intent);
    }

    /** The results of a search for word. */
    public static void openSearchResult(Context context, String word) {
        if (context == null || TextUtils.isEmpty(word)) {
            return;
        }
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("word", word);
        start(context, intent);
    }

    /** A web page in the reader's browser; extras (such as "needUserInfo") go along. */
    public static void openWeb(Context context, String title, String url, Bundle extras) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, H5DeepCustomizedActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra(BaseWebViewActivity.EXTRA_WEB_URL, url);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(BaseWebViewActivity.EXTRA_OPEN_TITLE, title);
        }
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
