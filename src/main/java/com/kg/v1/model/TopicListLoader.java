/*
 * Pages through the signed-in user's topic list and also runs two one-off topic actions, loading a
 * topic's play list and binding a video to a topic. The default implementation keeps the page
 * cursor, page size and one in-flight page request; reset and loadNextPage move the cursor and
 * call loadCurrentPage, which cancels the previous page request before its own goes out. Page
 * results go to the listener captured by that request, while the one-off actions report to
 * whatever listener is set when their reply arrives, so release, which nulls it, silences them.
 */
package com.kg.v1.model;

import android.text.TextUtils;

import com.yixia.plugin.tools.api.topic.TopicBindResult;
import com.yixia.plugin.tools.api.topic.TopicListResult;
import com.yixia.plugin.tools.api.topic.TopicPlayListResult;
import com.yixia.plugin.tools.api.topic.TopicService;

import app.api2.ApiClient2;
import retrofit2.Call;
import topic.ResultCallback;
import topic.TopicListListener;
import topic.TopicPageCallback;
import topic.WeakCallback;
import video.yixia.tv.bbuser.extra.KgUserInfo;

public abstract class TopicListLoader {

    public static TopicListLoader createWithPageSize(final int pageSize) {
        // Same as create followed by setPageSize, so the first request made already uses the given
        // size.
        return new DefaultTopicListLoader().setPageSize(pageSize);
    }

    public static TopicListLoader create() {
        return new DefaultTopicListLoader();
    }

    /**
     * 设置监听
     *
     * @param listener 监听
     * @return 返回当前加载器
     */
    public abstract TopicListLoader setListener(final TopicListListener listener);

    /**
     * 加载播放列表
     *
     * @param item item
     */
    public abstract void loadPlayList(final TopicListResult.ResultBean.ListBean item);

    /**
     * 绑定视频到话题
     *
     * @param item    item
     * @param type    类型
     * @param videoId videoId
     * @param ugcId   ugcId
     */
    public abstract void bindMedia(final TopicListResult.ResultBean.ListBean item, final String type, final String videoId, final String ugcId);

    /**
     * 设置每页大小
     *
     * @param pageSize 每页大小
     * @return 返回当前加载器
     */
    public abstract TopicListLoader setPageSize(final int pageSize);

    /**
     * 回到第一页并重新加载
     * 之前的分页请求会被取消
     */
    public abstract void reset();

    /**
     * 加载下一页
     */
    public abstract void loadNextPage();

    /**
     * 释放资源
     */
    public abstract void release();

    /**
     * 默认的加载器实现
     */
    private static class DefaultTopicListLoader extends TopicListLoader {

        /**
         * Page size used until setPageSize is called.
         */
        private final int initialPageSize = 20;
        // 页码开始于1
        private final int firstPage = 1;

        /**
         * Read when a page request is built, so a change affects only later requests, not one in
         * flight.
         */
        private int pageSize = initialPageSize;
        // 当前页码
        private int currentPage = firstPage;
        /**
         * The only request this loader tracks and cancels; play list and bind requests are not
         * stored, so release cannot cancel them.
         */
        private TopicPageCallback pageLoader;
        private TopicListListener listener;

        private DefaultTopicListLoader() {

        }

        @Override
        public TopicListLoader setListener(TopicListListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public TopicListLoader setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        @Override
        public void reset() {
            // Rewinds to page 1 and loads it at once; loadCurrentPage cancels whatever page
            // request was pending.
            currentPage = firstPage;
            loadCurrentPage();
        }

        @Override
        public void loadNextPage() {
            // Advances only when there is no page request yet or the tracked request's page
            // differs from currentPage; without a prior reset the first call moves from page 1 to
            // page 2.
            if (pageLoader == null || pageLoader.getPage() != currentPage) {
                ++currentPage;
                loadCurrentPage();
            }
        }

        /**
         * Does not rewind the page cursor; only a later reset returns to page 1.
         */
        @Override
        public void release() {
            // 取消请求
            cancelPageLoader();
            // 释放监听
            listener = null;
        }

        @Override
        public void loadPlayList(final TopicListResult.ResultBean.ListBean item) {
            final TopicService topicService = ApiClient2.getInstance().getTopicService();

            // 话题的视频列表
            int startPlayId = 0;
            // The play list is fetched in one request from start id 0 with up to 100 entries;
            // there is no further paging.
            int numberPerPage = 100;

            final Call<TopicPlayListResult> call = topicService.getPlayListByTopic(
                    KgUserInfo.getInstance().getUserId(),
                    item.getId() + "",
                    startPlayId,
                    numberPerPage
            );
            final WeakCallback callback = new WeakCallback<>();
            callback.setListener(new ResultCallback<TopicPlayListResult>() {
                @Override
                public void onSuccess(TopicPlayListResult result) {
                    if (result.getCode() == 200) {
                        if (listener != null) {
                            listener.onPlayListLoaded(item, result);
                        }
                    } else {
                        if (listener != null) {
                            listener.onError(new Exception(result.getMsg()));
                        }
                    }
                }

                @Override
                public void onError(Throwable ex) {
                    if (listener != null) {
                        listener.onError(ex);
                    }
                }
            });
            call.enqueue(callback);
        }

        @Override
        public void bindMedia(final TopicListResult.ResultBean.ListBean item, String type, final String videoId, final String ugcId) {
            final TopicService topicService = ApiClient2.getInstance().getTopicService();
            // An empty or null type is sent as 1; the topic id is turned into a string by
            // concatenation.
            final Call<TopicBindResult> call = topicService.bindMediaNew(
                    ugcId,
                    TextUtils.isEmpty(type) ? "1" : type,
                    videoId,
                    item.getId() + ""
            );
            // Stops any pending page request through its cancel method; the page cursor and
            // pageLoader field are left as they are.
            cancelPageLoader();
            final WeakCallback<TopicBindResult> callback = new WeakCallback<>();
            callback.setListener(new ResultCallback<TopicBindResult>() {
                @Override
                public void onSuccess(TopicBindResult result) {
                    if (result.getCode() == 200) {
                        if (listener != null) {
                            listener.onItemUpdated(item, videoId, ugcId);
                        }
                    } else {
                        if (listener != null) {
                            listener.onLoadFailed(new Exception(result.getMsg()));
                        }
                    }
                }

                @Override
                public void onError(Throwable ex) {
                    if (listener != null) {
                        listener.onLoadFailed(ex);
                    }
                }
            });
            call.enqueue(callback);
        }

        /**
         * Builds the request from currentPage and pageSize as they stand, cancels the previous
         * page request, then tracks and enqueues the new one; the listener is passed by value, so
         * a later setListener does not reach this request.
         */
        private void loadCurrentPage() {
            // 用户的话题列表
            final Call<TopicListResult> call = ApiClient2.getInstance().getTopicService().getListByUser(KgUserInfo.getInstance().getUserId(),
                    currentPage,
                    pageSize);
            // 注销原来的请求
            cancelPageLoader();
            // 创建新的请求
            pageLoader = new TopicPageCallback(
                    currentPage,
                    pageSize,
                    listener
            ) {
                @Override
                public void notifyError(Throwable ex) {
                    super.notifyError(ex);
                    // A failed page steps currentPage back, so a failure on page 3 leaves the
                    // cursor at 2 and a next loadNextPage that passes its check asks for 3 again.
                    --currentPage;
                }
            };
            call.enqueue(pageLoader);
        }

        /**
         * Does nothing before the first page request exists; the field keeps pointing at the
         * cancelled request afterwards.
         */
        private void cancelPageLoader() {
            if (pageLoader != null) {
                pageLoader.cancel();
            }
        }
    }
}
