/*
 * Forwards topic list requests to a TopicListLoader and relays the loader's callbacks to the
 * attached view. start creates the loader lazily, registers this presenter as its listener and
 * resets it; the paging, play list and bind calls then go to that loader. release frees the loader
 * and clears the field, so those calls do nothing until start runs again. Every callback checks
 * for a view before touching it.
 */
package com.kg.v1.presenter;

import android.content.Context;
import android.os.Bundle;

import com.kg.v1.model.TopicListLoader;
import com.yixia.plugin.tools.api.topic.TopicListResult;
import com.yixia.plugin.tools.api.topic.TopicPlayListResult;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import topic.TopicListListener;

import yixia.lib.core.util.LogUtils;

public class TopicListPresenterImpl extends TopicListPresenter2 implements TopicListListener {

    private TopicListLoader model;
    private String keyword = null;
    private Bundle arguments = null;
    private final static String tag = TopicListPresenterImpl.class.getSimpleName();

    @Override
    public void initialize(Context context, Bundle bundle) {
        // Only keeps the bundle; no loading starts until start is called.
        this.arguments = bundle;
    }

    @Override
    public void start() {

        // The listener is registered only when the loader is created; later start calls just reset
        // the existing loader.
        if (model == null) {
            model = TopicListLoader.create();
            model.setListener(this);
        }
        model.reset();
    }

    @Override
    public void loadNextPage() {
        if (model != null) {
            model.loadNextPage();
        }
    }

    @Override
    public void onListLoaded(List<TopicListResult.ResultBean.ListBean> bbTasks, int pageNum, boolean isHistory, boolean isPage) {
        if (view != null) {
            List<TopicListResult.ResultBean.ListBean> listBeanList = bbTasks;
            // A null page is passed on as an empty list, so the view never receives null.
            if (bbTasks == null) {
                listBeanList = new ArrayList<>();
            }

            view.onListLoaded(listBeanList, pageNum, isHistory, isPage);

        }
    }

    @Override
    public void onErrorWithFlag(Throwable errorCode, boolean flag) {
        // Both error callbacks only log and pass the flag to setLoading; no error object reaches
        // the view through them.
        LogUtils.d("onFailed", errorCode);
        if (view != null) {
            view.setLoading(flag);
        }
    }

    @Override
    public void onConnectError(ConnectException errorCode, boolean flag) {
        LogUtils.d("onFailed", errorCode);
        if (view != null) {
            view.setLoading(flag);
        }
    }

    @Override
    public void onPlayListLoaded(TopicListResult.ResultBean.ListBean taskTopic, TopicPlayListResult entry) {
        if (view != null) {
            view.onPlayListLoaded(taskTopic, entry);
        }
    }

    /**
     * Errors arriving through this callback are neither logged nor shown.
     */
    @Override
    public void onError(Throwable errorCode) {

    }

    @Override
    public void onLoadFailed(Throwable throwable) {
        if (view != null) {
            view.onLoadFailed(throwable);
        }
    }

    @Override
    public void onItemUpdated(TopicListResult.ResultBean.ListBean task, String playlistid, String playurl) {
        if (view != null) {
            view.onItemUpdated(task, playlistid, playurl);
        }
    }


    @Override
    public void release() {
        super.release();
        // The base release runs first. Clearing model then turns loadNextPage, loadPlayList and
        // bindMedia into no-ops.
        if (model != null) {
            model.release();
            model = null;
        }
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void loadPlayList(TopicListResult.ResultBean.ListBean bbTaskTopic) {
        if (model != null) {
            model.loadPlayList(bbTaskTopic);
        }
    }

    @Override
    public void bindMedia(TopicListResult.ResultBean.ListBean task, String playlistid, String playurl, String activityId) {
        if (model != null) {
            model.bindMedia(task, playlistid, playurl, activityId);
        }
    }
}
