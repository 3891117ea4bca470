/*
 * Shows a page of videos rebuilt from locally stored see-again records, and fetches their details
 * from the server one page of ids at a time. All work goes through mWorkerHandler messages. A
 * visibility change or loadData posts a request message, which resets the list and runs
 * FeedSeeAgainQueryTask on a thread pool. That task trims the stored records to a configured total
 * and posts them back, where they are indexed by video id into seeAgainMap and requestData starts
 * the network load. getRequestParams then sends a comma-joined slice of ids for the current page,
 * and a clear event empties the list, the map and the adapter.
 */
package com.kg.v1.index.base;

import android.os.Message;
import android.text.TextUtils;

import com.app.ui.card.CardDataItemForMain;
import com.app.v1.deliver.AdTrackingHelper;
import com.app.v1.deliver.StatisticsReporter;
import com.mirovex.v1.databases.model.FeedSeeAgainRecord;
import com.pelteno.view.Tips;
import com.kg.v1.eventbus.FeedSeeAgainDbClear;
import app.api.UrlConfig;
import app.feed.FeedCardParser;
import config.ConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.thread.ThreadPools;

public class FeedSeeAgainFragmentV3 extends BasePageFragmentV3 {

    private final String TAG = "FeedSeeAgainFragment";

    private static final int MSG_REQUEST_DATA = 0x1001;

    private static final int MSG_GET_CACHE_DATA = 0x1002;

    private static final int MSG_CLEAR_DATA = 0x1003;

    /**
     * Holds the records in the order queryAll returned them, after trimming. Each
     * MSG_GET_CACHE_DATA replaces it wholesale, and every page request reads a pageSize slice of
     * it.
     */
    private List<FeedSeeAgainRecord> feedSeeAgainModelList = new ArrayList<>();

    private int pageSize = 8;

    private Map<String, Object> mRequestParams;

    @Subscribe
    public void onFeedSeeAgainDbClear(FeedSeeAgainDbClear event) {
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, " onFeedSeeAgainDbClear = " + event);
        }
        // Clearing runs on the worker handler like every other change to the list and map, so it
        // is queued after any cache result that was already posted.
        mWorkerHandler.sendEmptyMessage(MSG_CLEAR_DATA);
    }

    @Override
    protected boolean isFeedSeeAgain() {
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mIsCreated && isVisibleToUser) {
            // Removing any pending request first makes repeated visibility changes within 50 ms
            // collapse into one reload, and nothing is posted until mIsCreated is set.
            mWorkerHandler.removeMessages(MSG_REQUEST_DATA);
            mWorkerHandler.sendEmptyMessageDelayed(MSG_REQUEST_DATA, 50);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        NotificationGuideManager.getInstance().cancelPushDialogIfLoggedIn();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NotificationGuideManager.getInstance().hidePushDialog();
    }

    @Override
    protected String getClientShowPage() {
        return "31";
    }

    @Override
    protected boolean feedSeeAgainHasNextPage() {
        // A next page exists only while the slice for the current page index is non-empty. For
        // example, 13 records with pageSize 8 give ids for page 2 but none for page 3.
        return !TextUtils.isEmpty(getRequestVideoIds());
    }

    private String getRequestVideoIds() {
        StringBuilder result = new StringBuilder();
        // get video ids.
        int requestPage = mDataRequest.getPageIndex();
        if (feedSeeAgainModelList != null && feedSeeAgainModelList.size() > 0) {
            int itemCount;
            // The end index is capped at the list size. With pageSize 8, page 2 and 13 records,
            // itemCount is 13 and the loop appends indexes 8 to 12: five ids joined by commas,
            // with no trailing comma. If the start is already past the end, nothing is appended
            // and an empty string is returned.
            if (feedSeeAgainModelList.size() >= pageSize * requestPage) {
                itemCount = pageSize * requestPage;
            } else {
                itemCount = feedSeeAgainModelList.size();
            }
            for (int i = (requestPage - 1) * pageSize; i < itemCount; i++) {
                result.append(feedSeeAgainModelList.get(i).getVideoId());
                if (i < itemCount - 1) {
                    result.append(",");
                }
            }
        }
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "getRequestParams videoIds = " + result.toString());
        }
        return result.toString();
    }

    @Override
    public Map<String, Object> getRequestParams() {
        // mRequestParams is created only in initParams, so this must not run earlier. The same map
        // is reused, and its videoIds entry is overwritten on every call.
        mRequestParams.put("videoIds", getRequestVideoIds());
        return mRequestParams;
    }

    @Override
    public String getRequestUri() {
        return UrlConfig.VideoApiUrls.VideoInfosUrl;
    }

    @Override
    protected boolean isPullModeBoth() {
        return false;
    }

    @Override
    protected boolean canPullRefresh() {
        return false;
    }

    @Override
    protected boolean isFeedFirstRequest() {
        return false;
    }

    @Override
    protected List<CardDataItemForMain> parse(String result) {
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "parse isRefreshData = " + mIsRefresh);
        }
        // 31 is the same page code that getClientShowPage returns, and seeAgainMap, keyed by video
        // id, is passed along with the raw result.
        final List<CardDataItemForMain> cdList = FeedCardParser.buildFeedCards(result, 31, getCategoryIdForStatistics(), seeAgainMap);
        if (cdList != null && !cdList.isEmpty() && pageDataModel != null) {
            StatisticsReporter.getInstance().reportCateLoadDataSuccess(pageDataModel, mDataRequest != null ? mDataRequest.getRequestTag() : null,
                    System.currentTimeMillis() - requestStartTime);
        }
        // An empty result while the adapter holds nothing sets fragmentNotAdd, so the next
        // loadData schedules a fresh request instead of clearing.
        if (cdList == null || cdList.isEmpty()) {
            if (mCardAdapter.getDataCount() == 0) {
                fragmentNotAdd = true;
            }
        }
        AdTrackingHelper.setListStatisticSource(cdList, 31);
        return cdList;
    }

    @Override
    protected void onPullUpToLoadCacheData() {

    }

    @Override
    protected void onHandPullDownToRefresh() {

    }

    @Override
    protected void handleMessageImpl(android.os.Message msg) {
        if (msg.what == MSG_REQUEST_DATA) {
            // Reloads only once the list view exists. State and adapter are reset and redrawn
            // before the records are re-read on a pool thread.
            if (mListView != null) {
                resetToInit();
                if (mCardAdapter != null) {
                    mCardAdapter.notifyDataSetChanged();
                }
                queryFeedSeeAgainAction();
            }
        } else if (msg.what == MSG_GET_CACHE_DATA) {
            // The cast relies on the query task, which posts its trimmed record list as this
            // message's object.
            feedSeeAgainModelList = (List<FeedSeeAgainRecord>) msg.obj;
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "feedSeeAgainModelList = " + feedSeeAgainModelList.size());
            }
            if (feedSeeAgainModelList.isEmpty()) {
                mTips.showTip(Tips.TipType.SimpleTextTip, getString(R.string.tip_no_data));
            } else {
                // The map is recreated here if onDestroy nulled it, then rebuilt from scratch. If
                // records share a video id, only the last one stays in the map.
                if (seeAgainMap == null) {
                    seeAgainMap = new HashMap<>();
                }
                seeAgainMap.clear();
                for (FeedSeeAgainRecord model : feedSeeAgainModelList) {
                    seeAgainMap.put(model.getVideoId(), model);
                }
                requestData();
            }
        } else if (msg.what == MSG_CLEAR_DATA) {
            if (feedSeeAgainModelList != null) {
                feedSeeAgainModelList.clear();
            }
            if (seeAgainMap != null) {
                seeAgainMap.clear();
            }
            if (mCardAdapter != null) {
                if (mCardAdapter.getDataCount() > 0) {
                    mCardAdapter.clear();
                    mCardAdapter.notifyDataSetChanged();
                }
            }
            setActive(false);
        } else {
            super.handleMessageImpl(msg);
        }
    }

    @Override
    protected void initParams() {
        // The page size comes from config, and zero or a negative value falls back to 8.
        pageSize = ConfigManager.getInstance().getInt("kg_feed_see_again_page_size", 8);
        if (pageSize <= 0) {
            pageSize = 8;
        }
        mRequestParams = new HashMap<>();
    }

    @Override
    public void loadData(boolean isRecycled) {
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "loadData fragmentNotAdd = " + fragmentNotAdd + " ,title = " + (pageDataModel == null ? " null" : pageDataModel.pageTitle));
        }
        DebugLog.i("IndexPager", "Activity 被回收了" + isRecycled);
        if (isRecycled) {
            DebugLog.i("IndexPager", "Activity 被回收了");
            DebugLog.i("IndexPager", "loadData fragmentNotAdd = " + fragmentNotAdd + " ,title = " + (pageDataModel == null ? " null" : pageDataModel.pageTitle) + " ,loadCacheCount = " + loadCacheCount);
        }
        // A pending empty result triggers a new delayed request, and otherwise every stored page
        // is cleared. Either way the flag is reset afterwards, so each choice applies only once.
        if (fragmentNotAdd) {
            DebugLog.i("IndexPager", "Activity 被回收了" + isRecycled);
            mWorkerHandler.removeMessages(MSG_REQUEST_DATA);
            mWorkerHandler.sendEmptyMessageDelayed(MSG_REQUEST_DATA, 50);
        } else {
            DebugLog.i("IndexPager", "Activity 被回收了" + isRecycled);
            mWorkerHandler.sendEmptyMessage(MSG_CLEAR_DATA);
        }
        fragmentNotAdd = false;
    }

    @Override
    public boolean clickToPullDownRefresh(boolean withTip) {
        // Stops playback only when the playing index is above 2, then jumps the list to its first
        // item. The method always returns false.
        if (mCurrentPlayIndex > 2) {
            stopPlay(1);
        }
        resetListSelectionToFirst();
        return false;
    }

    @Override
    public void cancelRecommendTimer() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the map here does not break a later cache result, because MSG_GET_CACHE_DATA
        // recreates the map when it is null.
        if (seeAgainMap != null) {
            seeAgainMap.clear();
            seeAgainMap = null;
        }
    }

    private void queryFeedSeeAgainAction() {
        ThreadPools.getInstance().post(new FeedSeeAgainQueryTask());
    }

    /**
     * Runs on a ThreadPools worker. It reads every stored record and hands the list back to the
     * worker handler as MSG_GET_CACHE_DATA.
     */
    private class FeedSeeAgainQueryTask implements Runnable {

        @Override
        public void run() {
            try {
                List<FeedSeeAgainRecord> modelList = FeedSeeAgainRecord.queryAll();
                // The record cap comes from config, and zero or a negative value falls back to
                // 100.
                int total = ConfigManager.getInstance().getInt("kg_feed_see_again_total", 100);
                if (total <= 0) {
                    total = 100;
                }
                if (DebugLog.isDebug()) {
                    DebugLog.i(TAG, "delete before modelList = " + modelList.size() + " ,total = " + total);
                }
                // Surplus records are removed from the tail of the list and deleted from storage
                // at the same time. For example, 103 records with a total of 100 lose the last
                // three queried.
                while (modelList.size() > total) {
                    modelList.get(modelList.size() - 1).delete();
                    modelList.remove(modelList.size() - 1);
                }
                if (DebugLog.isDebug()) {
                    DebugLog.i(TAG, "delete after modelList = " + modelList.size() + " ,total = " + total);
                }
                // The message is sent only after trimming. If an exception is thrown, it is just
                // printed and no message is posted, so no request and no no-data tip follow from
                // this task.
                Message msg = mWorkerHandler.obtainMessage();
                msg.what = MSG_GET_CACHE_DATA;
                msg.obj = modelList;
                msg.sendToTarget();
                if (DebugLog.isDebug()) {
                    DebugLog.i(TAG, "modelList.size() = " + modelList.size());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
