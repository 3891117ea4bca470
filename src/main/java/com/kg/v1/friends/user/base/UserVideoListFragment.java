/*
 * Shows a user's uploaded videos as a three-column grid. Requests go through the
 * SimpleListDataPresent built in onAttachListDataPresent: it sends desUserId and a numeric page to
 * the up-list URL and parses the body into cards. loadData skips the request when there is no
 * user. On the viewer's own page, card exposure is tracked through ClientShowHelper and recomputed
 * after each load and whenever scrolling stops or settles; a video up/down event makes the page
 * refresh the next time it is visible.
 */
package com.kg.v1.friends.user.base;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import app.api.UrlConfig;
import app.feed.FeedCardParser;
import com.mirovex.v1.model.UserMediaPage;
import com.mirovex.v3.model.media.BbMediaUser;
import com.pelteno.recyclerview.LGridLayoutManager;
import com.pelteno.view.Tips;
import com.kg.v1.base.BaseListFragment.CardItemModel;
import com.app.ui.card.BlockType;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardType;
import com.kg.v1.card.view.MainCardView;
import com.kg.v1.eventbus.VideoUpDownEvent;
import com.kg.v1.friends.user.UserBaseListFragment;
import com.kg.v1.logic.ClientShowHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import decoration.ListItemDecoration;

import tv.yixia.component.third.net.model.NetResponse;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.UIUtils;

public class UserVideoListFragment extends UserBaseListFragment {
    /**
     * Created in onCreate with the page's source type, and driven only when isSelfHomePage is
     * true.
     */
    private ClientShowHelper showHelper;
    /**
     * Set by onVideoUpDownEvent on the viewer's own page. It is cleared by whichever of onResume
     * or setUserVisibleHint first sees the page visible, and that method then refreshes.
     */
    private boolean mHasPendingRefresh = false;

    @NonNull
    @Override
    protected CardItemModel convertToCardItem(Object data) {
        // The cast requires a UserMediaPage; a null value gives an empty model through
        // parseUserHomeModel.
        return parseUserHomeModel((UserMediaPage) data);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (!super.handleMessage(msg)) {
            // 128 is the message the scroll listener in initViews sends. It is acted on only when
            // the parent class did not handle it, and false is returned in every case.
            if (msg.what == 128) {

                startCalculateClientShow();
            }
        }
        return false;
    }

    public boolean isSelfHomePage() {
        // TextUtils.equals treats two null ids as equal, so a user with a null id counts as the
        // viewer when the logged-in id is also null.
        return user != null && TextUtils.equals(user.getUserId(), KgUserInfo.getInstance().getUserId());
    }

    @Override
    public void onLoadDataSucc(@NonNull CardItemModel model) {
        super.onLoadDataSucc(model);
        startCalculateClientShow();

    }

    @Override
    protected void startCalculateClientShow() {
        super.startCalculateClientShow();
        // Runs only on the viewer's own page, after onCreate has built showHelper, and only when
        // the adapter holds at least one card.
        if (isSelfHomePage() && showHelper != null && mCardAdapter != null && mCardAdapter.getDataCount() > 0) {
            List<MainCardView> mainCardItemViews = ListViewExposureHelper.collectVisibleCardViews(mListView);
            showHelper.startCardMediaShow(mainCardItemViews);
        }
    }

    @Override
    protected void stopCalculateClientShow() {
        super.stopCalculateClientShow();
        if (isSelfHomePage() && showHelper != null && mCardAdapter != null && mCardAdapter.getDataCount() > 0) {
            showHelper.stopMediaShow();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Page 23 is opened with no user: it is then the logged-in viewer's own list.
        if (user == null && KgUserInfo.getInstance().isLogin()) {
            user = new BbMediaUser();
            user.setUserId(KgUserInfo.getInstance().getUserId());
        }
        // The source type is fixed at creation from getSourceType, which is why this comes after
        // the user fallback above.
        showHelper = new ClientShowHelper(String.valueOf(getSourceType()));
        showHelper.setPageName("ttUserHomeVideo");
    }

    @Override
    public void onVideoUpDownEvent(VideoUpDownEvent event) {
        super.onVideoUpDownEvent(event);
        // Same test as isSelfHomePage. The refresh waits until the page is next shown instead of
        // running now.
        if (user != null && TextUtils.equals(user.getUserId(), KgUserInfo.getInstance().getUserId())) {
            mHasPendingRefresh = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both this and setUserVisibleHint check the flag because either one may mark the moment
        // the page becomes visible. Clearing the flag first keeps the refresh from running twice.
        if (getUserVisibleHint() && mHasPendingRefresh) {
            mHasPendingRefresh = false;
            onRefresh();
        }
    }

    @Override
    protected void loadData() {
        // With no user (nobody logged in) there is no list to ask for: the page shows it empty.
        if (user == null) {
            // The empty model goes through the normal success path, so startCalculateClientShow
            // runs just as after a real load.
            onLoadDataSucc(new CardItemModel());
        } else {
            super.loadData();
        }
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mHasPendingRefresh) {
            mHasPendingRefresh = false;
            onRefresh();
        }
    }

    @Override
    public boolean isForceRefreshData() {
        return true;
    }

    @Override
    public void onShowEmptyListUi() {
        // The viewer's own page and another user's page get different empty tips. Nothing is shown
        // when mTips is null.
        if (user != null && TextUtils.equals(user.getUserId(), KgUserInfo.getInstance().getUserId())) {
            if (mTips != null) {
                mTips.showTip(Tips.TipType.NoDataTip_Like_TT, null);
            }
        } else {
            if (mTips != null) {
                mTips.showTip(Tips.TipType.NoDataTip_Like_TT_Other_Home, null);
            }
        }
    }

    private void markFavVideoType(List<CardDataItemForMain> derivedData) {
        if (derivedData == null) {
            return;
        }
        for (CardDataItemForMain item : derivedData) {
            // Every parsed card gets TT_USER_FAV_VIDEO's ordinal as its type, replacing whatever
            // type the parser set.
            item.setCardType(CardType.TT_USER_FAV_VIDEO.ordinal());
        }
    }

    @Override
    protected SimpleListDataPresent onAttachListDataPresent() {
        return new SimpleListDataPresent(getActivity(), this) {
            @Override
            public SimpleListDataPresent.ListRequest createRequest() {
                return new SimpleListDataPresent.ListRequest() {
                    @Override
                    public Object parseResponse(NetResponse response) {
                        return parse(response);
                    }

                    public CardItemModel parse(NetResponse<String> netResponse) {
                        // A null response, a null body or a null parser result returns the model
                        // exactly as new CardItemModel() made it.
                        CardItemModel cardItemModel = new CardItemModel();
                        if (netResponse != null && netResponse.getBody() != null) {
                            if (DebugLog.isDebug()) {
                                DebugLog.d("load data user video=", netResponse.getBody());
                            }
                            List<CardDataItemForMain> dataItems = FeedCardParser.buildMediaCards(netResponse.getBody(), UserVideoListFragment.this.getSourceType());
                            if (dataItems != null) {
                                cardItemModel.cards = dataItems;
                                UserVideoListFragment.this.markFavVideoType(dataItems);
                                if (UserVideoListFragment.this.mIsRefresh) {
                                    UserVideoListFragment.this.mPageToken = "1";
                                }
                                // Numbering restarts at "1" on refresh, and the next token is the
                                // current page plus one, so page "3" yields "4". mPageToken must
                                // hold an integer string, or parseInt throws.
                                cardItemModel.nextPageToken = String.valueOf(Integer.parseInt(UserVideoListFragment.this.mPageToken) + 1);
                            }
                        }
                        return cardItemModel;
                    }

                    @Override
                    public Map<String, Object> getParams() {
                        Map<String, Object> params = new HashMap<>();
                        // A fresh load, meaning not load-more, or a missing token always asks for
                        // page "1". Load-more sends the token saved by the previous parse. user
                        // must be non-null here, which loadData ensures.
                        if (UserVideoListFragment.this.getPageToken() == null || !UserVideoListFragment.this.mIsLoadMore) {
                            UserVideoListFragment.this.mPageToken = "1";
                        }
                        params.put("desUserId", UserVideoListFragment.this.user.getUserId());
                        if (UserVideoListFragment.this.getPageToken() != null) {
                            params.put("page", UserVideoListFragment.this.mPageToken);
                        }
                        return params;
                    }

                    @Override
                    public String getUrl() {
                        return UrlConfig.VideoApiUrls.UpListUrl;
                    }

                };
            }
        };
    }

    public int getSourceType() {
        // Returns 40 for the viewer's own page and 52 for another user's. onCreate passes the
        // value to ClientShowHelper, and parse passes it to FeedCardParser.
        return user != null && TextUtils.equals(user.getUserId(), KgUserInfo.getInstance().getUserId()) ? 40 : 52;
    }

    @NonNull
    @Override
    protected CardItemModel parseUserHomeModel(UserMediaPage page) {
        // Used through convertToCardItem. The page token is kept as given, and cards are built
        // with the TT_UserVideo block type; cards stay unset when the page has no media.
        CardItemModel model = new CardItemModel();
        if (page != null) {
            model.nextPageToken = page.getPageToken();
            if (page.getMedias() != null) {
                model.cards = FeedCardParser
                        .toMediaCardsByBlock(page.getMedias(),
                                BlockType.TT_UserVideo);
            }
        }
        return model;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Three columns, vertical, with equal margin_3 spacing supplied by getItemDecoration.
        LGridLayoutManager gridLayoutManager = new LGridLayoutManager(getContext(), 3);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        return gridLayoutManager;
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new ListItemDecoration.ListItemDecorationBuilder(getContext())
                .horizontalSpace(R.dimen.margin_3)
                .verticalSpace(R.dimen.margin_3)
                .colorRes(R.color.transparent)
                .build();
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // 3dp of side padding around the grid, converted to pixels for the current screen.
        int padding = UIUtils.dipToPx(getActivity(), 3);
        mListView.setPadding(padding, 0, padding, 0);
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Exposure is recomputed when scrolling stops or a fling starts settling. This
                // goes through message 128 to handleMessage rather than a direct call.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    mUiHandler.sendEmptyMessage(128);
                }
            }
        });
    }
}
