/*
 * Loads the categories a user can choose preferences from and submits the chosen category ids,
 * reporting the update outcome as a boolean. Replies are routed by task name without checking the
 * result code. A failed update never shows the error view.
 */
package tv.yixia.bb.cyvatro.mvp.presenter;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

import views.FollowSelectListener;

import utils.JsonUtils;

import tv.yixia.bb.cyvatro.mvp.bean.CategoryWrapBean;
import tv.yixia.bb.cyvatro.net.HttpResult;

public class UserPreferencePresenter extends ManagePresenter<FollowSelectListener> {

    private static final String REQUEST_PREFERENCE_TASK = "TaskName_requestUserPreference";
    private static final String UPDATE_PREFERENCE_TASK = "TaskName_updateUserPreference";

    public UserPreferencePresenter(Context context, Lifecycle lifecycle, FollowSelectListener view) {
        super(context, lifecycle, view);
    }

    public void loadPreferences() {
        postRequest("https://reader-api.example/v1/preference/list", null, REQUEST_PREFERENCE_TASK);
    }

    public void updatePreferences(String cateIds) {
        HashMap<String, String> params = new HashMap<>();
        // cateIds is sent as one string, so any joining of ids is done by the caller.
        params.put("cate_ids", cateIds);
        postRequest("https://reader-api.example/v1/preference/update", params, UPDATE_PREFERENCE_TASK);
    }

    @Override
    public void onSuccess(@NonNull String tag, @NonNull HttpResult result) {
        if (TextUtils.equals(REQUEST_PREFERENCE_TASK, tag)) {
            List<CategoryWrapBean> categories = JsonUtils.parseList(result.getDataValue("infos"), CategoryWrapBean.class);
            view.showCategories(categories);
        } else if (TextUtils.equals(UPDATE_PREFERENCE_TASK, tag)) {
            // Only a "ret" of exactly "1" counts as success; "0", any other text or a missing
            // value gives false.
            boolean success = TextUtils.equals(result.getDataValue("ret"), "1");
            view.onUpdateResult(success);
        }
    }

    @Override
    protected boolean shouldShowError(String taskName) {
        // A failed update still gets handleError's toast, but its error view stays hidden.
        return !TextUtils.equals(taskName, UPDATE_PREFERENCE_TASK) && super.shouldShowError(taskName);
    }
}
