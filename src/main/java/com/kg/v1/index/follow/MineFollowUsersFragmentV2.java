/*
 * Shows a paged, pull-to-refresh list of followed users sorted by publish time, supplying the
 * request URL, parameters, parser and adapter to its card-fragment base class. The first load
 * comes from a delayed worker message, and each parsed page stores the token used for the next
 * request and for the no-more-data tip. After each load-more completes, every loaded user is
 * posted as a banner event behind a leading all-users entry. Tapping a user posts events that
 * switch the follow feed to that user. The fragment listens on EventBus from onCreateView to
 * onDestroyView, and UpdateFollow events reload the list from the first page.
 */
package com.kg.v1.index.follow;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.mirovex.v1.model.UserChannelPage;
import com.mirovex.v3.model.media.BbMediaUserDetails;
import com.pelteno.view.Tips;
import com.kg.v1.base.AbsCardFragmentDefaultPullToRefreshForMain;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEventHandler;
import com.app.ui.card.MainCardAdapter;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.eventbus.ShowFollowFeedEvent;
import com.kg.v1.eventbus.ShowMoreFollowEvent;
import com.kg.v1.eventbus.UpdateFollow;
import com.kg.v1.eventbus.UpdateFollowBannerEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.solvetra.qskinloader.SkinManager;

import app.api.UrlConfig;
import app.feed.FeedCardParser;
import statistics.StatisticsUploader;
import stats.StatsAgentEnd;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.utils.CollectionUtil;

/**
 * 描述：关注人和排序页面
 */

@Deprecated
public class MineFollowUsersFragmentV2 extends AbsCardFragmentDefaultPullToRefreshForMain implements View.OnClickListener, AdapterView.OnItemClickListener {

    private MainCardAdapter mAdapter;
    /**
     * Worker-handler message that starts the first data request.
     */
    protected static final int MSG_LOAD_DATA = 1000;
    private CardEventHandler mCardEventListenerDefault;

    /**
     * When true, the next onResume clears the list and reloads from the first page, then resets
     * the flag so the reload happens once.
     */
    boolean mIsNeedUpdateData = false;

    @Override
    protected void handleMessageImpl(Message msg) {
        // Messages that arrive after the fragment is detached are dropped entirely, including the
        // base class handling.
        if (isAdded()) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    requestData();
                    break;
                default:
                    break;
            }
            super.handleMessageImpl(msg);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration runs on every onCreateView, even when the cached view is reused, and is
        // paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        // The inflated view is kept across view re-creation, so setup and the first load run only
        // the first time.
        if (mView == null) {
            mView = View.inflate(getContext(), R.layout.kg_follow_user_list_ui_v2, null);
            SkinManager.getInstance().applySkin(mView, true);
            mView.findViewById(R.id.follow_more_txt).setOnClickListener(this);
            mView.findViewById(R.id.follow_more_tip_fl).setOnClickListener(this);

            // This is set before super.onCreateView() so the base setup sees it; the first load
            // instead comes from the MSG_LOAD_DATA sent 350 ms later.
            setNeedRequest(false);
            super.onCreateView();
            mWorkerHandler.sendEmptyMessageDelayed(MSG_LOAD_DATA, 350);
            mListView.getRefreshableView().setOnItemClickListener(this);
        }
        return mView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page timing is closed under the same "mineSubscript" key that onResume opens.
        StatisticsUploader.pageEnd("mineSubscript");
        StatsAgentEnd.end("mineSubscript");
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsUploader.pageStart("mineSubscript");
        StatsAgentEnd.start("mineSubscript");
        if (mIsNeedUpdateData) {
            mIsNeedUpdateData = false;
            resetToInit();
            requestData();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void setPullUpRefreshComplete() {
        super.setPullUpRefreshComplete();

        if (mAdapter == null) {
            return;
        }

        // The banner list is rebuilt from every adapter item, not just the new page: three loaded
        // users give four entries, a placeholder carrying the all-users uid first, then the three
        // in list order.
        List<CardDataItemForMain> datas = mAdapter.getItems();
        List<BbMediaUserDetails> userDetailsList = new ArrayList<>();
        // With an empty adapter nothing is posted, so the banner keeps its previous users.
        if (CollectionUtil.empty(datas)) {
            return;
        }

        BbMediaUserDetails userDetails = new BbMediaUserDetails();
        userDetails.setUserId(HomeHasFollowFeed.Companion.getAllUserFeedUid());
        userDetailsList.add(0, userDetails);

        for (final CardDataItemForMain dataItem : datas) {
            userDetailsList.add(dataItem.getMediaUserDetails());
        }

        final UpdateFollowBannerEvent followBannerEvent = new UpdateFollowBannerEvent();
        followBannerEvent.mUserDetails = userDetailsList;
        followBannerEvent.cleanData = false;
        // The banner keeps the follow cache's current user selected when one exists; otherwise
        // selectUser keeps the event's default.
        if (FollowDataRepo.FollowCacheManager.getInstance().getCurrentUser() != null) {
            followBannerEvent.selectUser = FollowDataRepo.FollowCacheManager.getInstance().getCurrentUser();
        }
        EventBus.getDefault().post(followBannerEvent);
    }

    @Subscribe
    public void onUpdateFollow(UpdateFollow follow) {
        // Follow changes tagged with source 6005 leave this list alone; every other source clears
        // it and refetches from the first page.
        if (follow.source != 6005) {
            resetToInit();
            requestData();
        }
    }

    @Override
    protected MainCardAdapter createCardAdapter() {
        // The handler and the adapter are each created once and reused, so the base class gets the
        // same adapter on every call.
        if (mCardEventListenerDefault == null) {
            mCardEventListenerDefault = new CardEventHandler(getActivity());
        }
        if(mAdapter == null){
            mAdapter = new MainCardAdapter(getActivity(), mCardEventListenerDefault);
        }
        return mAdapter;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.follow_more_txt) {
            FollowFragmentContract.FollowPlayerHelper.showFollowPlayerDefault(getContext());
            StatisticsReporter.getInstance().reportFollowTabClick("5", null, null, "6");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mCardAdapter != null) {
            List<CardDataItemForMain> datas = ((MainCardAdapter) mCardAdapter).getItems();
            if (datas != null)  {
                // The tapped item is looked up by the row id cast to int, not by position.
                BbMediaUserDetails user = datas.get((int)id).getMediaUserDetails();
                // The user's new-update flag is cleared, and the notifyDataSetChanged below
                // redraws the row without it.
                user.setNewUpdate(false);
                StatisticsReporter.getInstance().reportClickUser(user.getUserId(), 2);

                // Three events go out in order: collapse the show-more state, switch the feed to
                // the tapped uid, then the red-dot event for that uid with type 2.
                final ShowMoreFollowEvent showMoreFollowEvent = new ShowMoreFollowEvent();
                showMoreFollowEvent.mIsShowMore = false;
                EventBus.getDefault().post(showMoreFollowEvent);

                final ShowFollowFeedEvent event = new ShowFollowFeedEvent();
                event.uid = user.getUserId();
                EventBus.getDefault().post(event);
                mCardAdapter.notifyDataSetChanged();

                FollowEventPoster.postReddotEvent(user.getUserId(), 2);
            }
        }
    }

    @Override
    public boolean noMoreDataTip() {
        // An empty or null token from the last parsed page means no further pages are requested.
        return TextUtils.isEmpty(mPageToken);
    }

    @Override
    protected List<CardDataItemForMain> parse(String data) {
        // An unparsable page returns null to the base class. A parsed page first updates the page
        // token, and if no user cards can be built it yields an empty list.
        UserChannelPage page = FeedCardParser.parseConfigBean(data);
        List<CardDataItemForMain> result = null;
        if (page == null) {
            result = null;
        } else {
            mPageToken = page.getPageToken();
            result = FeedCardParser.toFollowUserCards(page.getUsers(), 1);
            if (result == null) {
                result = new ArrayList<CardDataItemForMain>();
            }
        }
        return result;
    }

    @Override
    public Map<String, Object> getRequestParams() {
        // The sort key and red-dot flag are fixed; only the token from the previous parse changes,
        // and it selects the next page.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sort", "pulishTime");
        params.put("reddot", "1");
        params.put("pageToken", mPageToken);
        return params;
    }

    @Override
    public String getRequestUri() {
        return UrlConfig.VideoExtraApiUrls.FollowUserSortUrl;
    }

    @Override
    public String getRequestCid() {
        return null;
    }

    @Override
    protected Tips.TipType getTipType() {
        return Tips.TipType.NoDataTip_Follow;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    protected int getListViewId() {
        return R.id.kg_follow_user_list_view;
    }

    @Override
    protected boolean isCanRetry() {
        return true;
    }

    @Override
    protected boolean isCanLoadMore() {
        return true;
    }

    @Override
    protected boolean isPullModeBoth() {
        return false;
    }

    @Override
    protected View createHeaderView() {
        return null;
    }
}
