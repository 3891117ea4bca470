/*
 * Requests books for one first-level category, filtered by word count, serialization status and
 * sort order and paged with a token. It passes the parsed list and the next token to the view. A
 * non-empty result code toasts the server message instead.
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

import views.CategoryChildView;

import utils.JsonUtils;
import utils.Logger2;

import tv.yixia.bb.cyvatro.net.HttpResult;

/**
 * 分类子页Presenter
 */

public class CategoryChildPresenter extends ManagePresenter<CategoryChildView> {
    private static final String GET_CATEGORY_BOOK_TASK = "GET_CATEGORY_BOOK_TASK";

    public CategoryChildPresenter(Context context, Lifecycle lifecycle, CategoryChildView view) {
        super(context, lifecycle, view);
    }

    /**
     * 根据分类获取书籍
     *
     * @param cateId 一级分类ID
     * @param wordCountType 字数类型
     * @param status 连载情况
     * @param order 排序方式
     * @param token 分页凭证
     */
    public void loadBooks(int cateId, int wordCountType, int status, int order, String token) {
        // Integer filters are sent as decimal strings, so cateId 3 becomes "3"; what each code
        // means is up to the server.
        Map<String, String> params = new HashMap<>();
        params.put("cate_id", "" + cateId);
        params.put("word_count_type", "" + wordCountType);
        params.put("status", "" + status);
        params.put("order", "" + order);
        params.put("token", token);
        postRequest("https://reader-api.example/v1/category/book", params, GET_CATEGORY_BOOK_TASK);
    }

    @Override
    public void onSuccess(@NonNull String taskName, @NonNull HttpResult result) {
        if (result.isCodeEmpty()) {
            // Only this one task is handled, so a reply under any other name is ignored without
            // notice.
            if (TextUtils.equals(taskName, GET_CATEGORY_BOOK_TASK)) {
                List<BookBean> book = JsonUtils.parseList(result.getDataValue("list"), BookBean.class);
                view.showBooks(book, result.getDataValue("token"));
            }
        } else {
            Logger2.showToast(context, result.getMsg());
        }
    }
}
