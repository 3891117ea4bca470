/*
 * Fetches paged book lists, either by tag or by an editor recommendation group, and hands them to
 * the view. Both requests share one task name, so onSuccess parses either reply the same way,
 * reading "books" and the next-page "token" from the data. A non-empty result code shows the
 * server message as a toast instead.
 */
package tv.yixia.bb.cyvatro.mvp.presenter;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.mirovex.reader.model.BookBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import views.BookListView;

import utils.JsonUtils;
import utils.Logger2;

import tv.yixia.bb.cyvatro.net.HttpResult;

/**
 * 书籍列表(搜索，根据标签，推荐等)
 */

public class BookListPresenter extends ManagePresenter<BookListView> {
    /**
     * Shared by both request methods, so a reply to one cannot be told apart from a reply to the
     * other.
     */
    private static final String BOOK_LIST_TASK = "GET_BOOK_LIST_TASK";

    public BookListPresenter(Context context, Lifecycle lifecycle, BookListView view) {
        super(context, lifecycle, view);
    }

    /**
     * 按照标签查询
     *
     * @param target 标签ID
     * @param token 分页凭证
     */
    public void searchByStats(String target, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("target", target);
        params.put("token", token);
        postRequest("https://reader-api.example/v1/search/by/stats", params, BOOK_LIST_TASK);
    }

    /**
     * 编辑精选
     *
     * @param recId 分组-推荐Id
     * @param token 分页凭证
     */
    public void loadEditorRecommend(String recId, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("rec_id", recId);
        params.put("token", token);
        postRequest("https://reader-api.example/v1/store/editor/rec", params, BOOK_LIST_TASK);
    }

    @Override
    public void onSuccess(@NonNull String taskName, @NonNull HttpResult result) {
        // Only an empty code counts as success; otherwise the message is toasted and the view is
        // not updated.
        if (result.isCodeEmpty()) {
            if (TextUtils.equals(taskName, BOOK_LIST_TASK)) {
                List<BookBean> books = JsonUtils.parseList(result.getDataValue("books"), BookBean.class);
                view.showBooks(books, result.getDataValue("token"));
            }
        } else {
            Logger2.showToast(context, result.getMsg());
        }
    }
}
