/*
 * Retrofit callback for a single topic-list page request that turns the response into one listener
 * call. onResponse checks for HTTP success, a body with code 200 and a non-null result, then works
 * out whether this is the last page. Failures go through notifyError, which separates connection
 * errors from other errors. Every notify path first calls reset, which sets page to -1, marks the
 * loader finished and clears the listener reference. As a result a loader reports at most once,
 * and isCurrentRequest returns false afterwards.
 */
package topic;

import com.yixia.plugin.tools.api.topic.TopicListResult;

import java.lang.ref.SoftReference;
import java.net.ConnectException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import yixia.lib.core.util.CollectionUtil2;

/**
 * 话题帖子列表加载
 */
public class TopicListLoader implements Callback<TopicListResult> {

    private boolean cancelled = false;
    private boolean finished = false;
    private int page;
    private int pageSize;
    private boolean firstPage = false;


    /**
     * Held softly so that a pending request does not keep the listener alive. If the listener has
     * been collected, results are dropped.
     */
    private SoftReference<TopicListListener> listenerRef;

    public TopicListLoader(int page, int pageSize, TopicListListener listener) {
        this.page = page;
        this.pageSize = pageSize;
        this.listenerRef = new SoftReference<TopicListListener>(listener);
        updateFirstPageFlag();
    }

    public TopicListLoader(TopicListListener listener) {
        // Defaults to page 1 with pageSize 0, so only a null or empty list marks the last page.
        this.page = 1;
        this.pageSize = 0;
        this.listenerRef = new SoftReference<TopicListListener>(listener);
        updateFirstPageFlag();
    }


    @Override
    public void onResponse(Call<TopicListResult> call, Response<TopicListResult> response) {
        // A cancelled loader or a collected listener resets without notifying anyone.
        if (cancelled || getListener() == null) {
            reset();
            return;
        }

        TopicListResult responseData = null;

        if (response != null && response.isSuccessful()) {
            responseData = response.body();
        } else {
            notifyError(new Exception("result failed"));
            return;
        }

        if (responseData == null || responseData.getCode() != 200) {
            notifyError(new Exception("result is null or code != 200"));
            return;
        }

        TopicListResult.ResultBean topicList = responseData.getResult();
        if (topicList == null) {
            notifyError(new Exception("result is null"));
            return;
        }
        List<TopicListResult.ResultBean.ListBean> datas = topicList.getList();
        boolean isLastPage = false;
        // Example: with pageSize 20, a page of 12 items is the last page and a page of 20 is not.
        // A null or empty list is always the last page.
        if (CollectionUtil2.isEmpty(datas) || pageSize > datas.size()) {
            isLastPage = true;
        }
        notifySuccess(datas, page, isLastPage);
    }


    private TopicListListener getListener() {
        return listenerRef == null ? null : listenerRef.get();
    }

    @Override
    public void onFailure(Call<TopicListResult> call, Throwable t) {
        notifyError(t);
    }

    /**
     * Lets the owner ignore stale responses: true only while the loader is neither cancelled nor
     * finished and its page equals requestPageNum.
     */
    public boolean isCurrentRequest(int requestPageNum) {
        if (cancelled || finished) {
            return false;
        }
        return page == requestPageNum;
    }

    public int getPage() {
        return page;
    }

    public void cancel() {
        cancelled = true;
        reset();
    }

    private void reset() {
        page = -1;
        finished = true;
        if (listenerRef != null) {
            listenerRef.clear();
        }
    }


    private void notifySuccess(List<TopicListResult.ResultBean.ListBean> datas, int page, boolean isLastPage) {
        // The listener and this.page are captured before reset clears the reference and sets page
        // to -1.
        TopicListListener listener = getListener();
        int myPage = this.page;
        reset();
        if (cancelled || listener == null) {
            return;
        }
        listener.onListLoaded(datas, myPage, firstPage, isLastPage);
    }

    public void notifyError(Throwable t) {
        // The listener is fetched before reset clears the reference; fetching it afterwards would
        // always give null.
        TopicListListener listener = getListener();
        reset();
        if (cancelled || listener == null) {
            return;
        }
        // A ConnectException goes to onConnectError; everything else, including null, goes to
        // onErrorWithFlag.
        if (t != null && t instanceof ConnectException) {
            listener.onConnectError((ConnectException) t, firstPage);
        } else {
            listener.onErrorWithFlag(t, firstPage);
        }
    }

    private void updateFirstPageFlag() {
        // firstPage is fixed when the loader is constructed, from whether page equals 1.
        firstPage = page == 1;
    }
}
