/*
 * Fetches the first-level category list and shows it. The reply's "infos" field is parsed into
 * CategoryWrapBean items and passed to the view in one call, with no paging token. A non-empty
 * result code toasts the server message instead.
 */
package tv.yixia.bb.cyvatro.mvp.presenter;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import views.CategoryView;

import utils.JsonUtils;
import utils.Logger2;

import tv.yixia.bb.cyvatro.mvp.bean.CategoryWrapBean;
import tv.yixia.bb.cyvatro.net.HttpResult;

/**
 * 分类一级页面获取
 */

public class CategoryPresenter extends ManagePresenter<CategoryView> {

    private static final String GET_CATEGORY_LIST_TASK = "GET_CATEGORY_LIST_TASK";

    public CategoryPresenter(Context context, Lifecycle lifecycle, CategoryView view) {
        super(context, lifecycle, view);
    }

    public void loadCategories() {
        Map<String, String> params = new HashMap<>();
        // The request always sends more=1; this presenter uses no other value.
        params.put("more", "1");
        postRequest("https://reader-api.example/v1/category/list", params, GET_CATEGORY_LIST_TASK);
    }

    @Override
    public void onSuccess(@NonNull String taskName, @NonNull HttpResult result) {
        // An empty code is the success case, and only then does the view get the list.
        if (result.isCodeEmpty()) {
            if (TextUtils.equals(taskName, GET_CATEGORY_LIST_TASK)) {
                List<CategoryWrapBean> categories = JsonUtils.parseList(result.getDataValue("infos"), CategoryWrapBean.class);
                view.showCategories(categories);
            }
        } else {
            Logger2.showToast(context, result.getMsg());
        }
    }
}
