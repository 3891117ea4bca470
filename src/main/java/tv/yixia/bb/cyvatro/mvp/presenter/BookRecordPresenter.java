/*
 * Loads the paged reading history and deletes entries from it, routing each reply to the view by
 * task name. Lists arrive under "list" with a "token" for the next page. Deletion returns a "ret"
 * value that is parsed to an int and handed to the view. A non-empty result code toasts the server
 * message.
 */
package tv.yixia.bb.cyvatro.mvp.presenter;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import views.RecordView;

import utils.JsonUtils;
import utils.Logger2;

import tv.yixia.bb.cyvatro.mvp.bean.BookBriefBean;
import tv.yixia.bb.cyvatro.net.HttpResult;

/**
 * 阅读记录Presenter
 */

public class BookRecordPresenter extends ManagePresenter<RecordView> {
    private static final String GET_RECORD_LIST_TASK = "GET_RECODE_LIST_TASK";
    private static final String DEL_RECORD_LIST_TASK = "DEL_RECODE_LIST_TASK";

    public BookRecordPresenter(Context context, Lifecycle lifecycle, RecordView view) {
        super(context, lifecycle, view);
    }

    public void loadRecords(String token) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        postRequest("https://reader-api.example/v1/history/list", params, GET_RECORD_LIST_TASK);
    }

    /**
     * bookIds is sent as a single string, so any joining of several ids is left to the caller.
     */
    public void deleteRecords(String bookIds) {
        Map<String, String> params = new HashMap<>();
        params.put("book_ids", bookIds);
        postRequest("https://reader-api.example/v1/history/del", params, DEL_RECORD_LIST_TASK);
    }

    @Override
    public void onSuccess(@NonNull String taskName, @NonNull HttpResult result) {

        if (result.isCodeEmpty()) {
            if (TextUtils.equals(taskName, GET_RECORD_LIST_TASK)) {
                List<BookBriefBean> records = JsonUtils.parseList(result.getDataValue("list"), BookBriefBean.class);
                view.showRecords(records, result.getDataValue("token"));
            } else if (TextUtils.equals(taskName, DEL_RECORD_LIST_TASK)) {
                // "ret" must be a decimal integer: "1" gives 1, while an empty or non-numeric
                // value makes Integer.parseInt throw NumberFormatException.
                view.showDeleteResult(Integer.parseInt(result.getDataValue("ret")));
            }
        } else {
            Logger2.showToast(context, result.getMsg());
        }
    }
}
