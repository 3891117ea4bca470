package com.kg.v1.friends.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import app.api.UrlConfig;
import app.feed.FeedCardParser;
import com.google.gson.reflect.TypeToken;
import com.kg.v1.base.BaseListFragment;
import com.kg.v1.eventbus.VideoUpDownEvent;
import com.kg.v1.friends.user.base.SimpleListDataPresent;
import com.mirovex.v1.model.ServerDataResult;
import com.mirovex.v1.model.UserMediaPage;
import com.mirovex.v3.model.media.BbMediaUser;
import com.pelteno.recyclerview.view.ScrollableHelper;
import com.pelteno.view.Tips;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.yixia.component.third.net.model.NetResponse;

import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.utils.IntentUtils;

/**
 * The video tab of a user's page: that user's videos (the user comes in the arguments under
 * paramsForUser), a page at a time. Each answer is a UserMediaPage whose medias become the cards
 * (convertToCardItem, parseUserHomeModel); subclasses load another list with their own request.
 * The tab is the page's scrollable container, so the user page's header scrolls away before it.
 */
public class UserBaseListFragment extends BaseListFragment<BaseListFragment.CardItemModel>
        implements ScrollableHelper.ScrollableContainer, Handler.Callback {

    public static final String PARAMS_USER = "paramsForUser";

    /** The user whose list this is. */
    protected BbMediaUser user;

    /** Messages of the tab's own views, handled on the main thread by handleMessage. */
    protected Handler mUiHandler = new Handler(Looper.getMainLooper(), this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable bbMediaUser = IntentUtils.getSerializableExtra(getArguments(), PARAMS_USER);
        if (bbMediaUser == null && savedInstanceState != null) {
            bbMediaUser = IntentUtils.getSerializableExtra(savedInstanceState, PARAMS_USER);
        }
        if (bbMediaUser instanceof BbMediaUser) {
            user = (BbMediaUser) bbMediaUser;
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (user != null) {
            outState.putSerializable(PARAMS_USER, user);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mUiHandler.removeCallbacksAndMessages(null);
    }

    /** Whether this tab shows the logged-in user's own list. */
    protected boolean isOwnList() {
        return user != null && TextUtils.equals(user.getUserId(), KgUserInfo.getInstance().getUserId());
    }

    /**
     * A video went up or down (was published or taken off). A tab whose list shows it refreshes
     * (UserVideoListFragment, once it is seen again); this one keeps its list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoUpDownEvent(VideoUpDownEvent event) {
    }

    /** Whether reaching the end of the list loads the next page. */
    public boolean isLoadMoreEnabled() {
        return true;
    }

    /** Whether the first page loads again each time the tab is made (rather than kept). */
    public boolean isForceRefreshData() {
        return false;
    }

    @Override
    protected boolean canLoadMore() {
        return isLoadMoreEnabled();
    }

    @Override
    protected boolean isNeedRefreshOnCreate() {
        return isForceRefreshData() || mPageToken == null;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        RecyclerView.ItemDecoration decoration = getItemDecoration();
        if (decoration != null) {
            mListView.addItemDecoration(decoration);
        }
    }

    /** The spacing between the list's cards; none by default. */
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /** The answer of the list request, parsed, as this tab's page of cards. */
    @NonNull
    protected CardItemModel convertToCardItem(Object data) {
        return data instanceof UserMediaPage ? parseUserHomeModel((UserMediaPage) data) : new CardItemModel();
    }

    /** The user's medias as cards; the page token names the next page. */
    @NonNull
    protected CardItemModel parseUserHomeModel(UserMediaPage page) {
        CardItemModel model = new CardItemModel();
        if (page != null) {
            model.nextPageToken = page.getPageToken();
            model.cards = FeedCardParser.toMediaCards(page.getMedias());
        }
        return model;
    }

    /** The address of the list. */
    protected String getListUrl() {
        return UrlConfig.VideoApiUrls.UserVideosUrl;
    }

    /** What the list is of (the page token is added when a next page is asked). */
    protected void putListParams(Map<String, Object> params) {
        params.put("userId", user != null ? user.getUserId() : "");
    }

    /** The answer's body as this tab's page of cards; null when it holds no list. */
    protected CardItemModel parseList(String body) {
        UserMediaPage page = null;
        try {
            ServerDataResult<UserMediaPage> result = FeedCardParser.gson().fromJson(body,
                    new TypeToken<ServerDataResult<UserMediaPage>>() {
                    }.getType());
            page = result != null ? result.getData() : null;
        } catch (RuntimeException e) {
            page = null;
        }
        // An answer that holds no page is a failed load (retry tip), not an empty list.
        return page != null ? convertToCardItem(page) : null;
    }

    @Override
    protected SimpleListDataPresent onAttachListDataPresent() {
        return new SimpleListDataPresent(getActivity(), this) {
            @Override
            public SimpleListDataPresent.ListRequest createRequest() {
                return new SimpleListDataPresent.ListRequest() {
                    @Override
                    public Object parseResponse(NetResponse response) {
                        Object body = response != null ? response.getBody() : null;
                        return body instanceof String && !TextUtils.isEmpty((String) body) ? parseList((String) body) : null;
                    }

                    @NonNull
                    @Override
                    public Map<String, Object> getParams() {
                        Map<String, Object> params = new HashMap<>();
                        putListParams(params);
                        if (mIsLoadMore && getPageToken() != null) {
                            params.put("pageToken", mPageToken);
                        }
                        return params;
                    }

                    @NonNull
                    @Override
                    public String getUrl() {
                        return getListUrl();
                    }
                };
            }
        };
    }

    @Override
    public void onShowEmptyListUi() {
        if (mTips != null) {
            mTips.showTip(isOwnList() ? Tips.TipType.NoDataTip_MineVideo : Tips.TipType.NoDataTip_UserHomePage, null);
        }
    }

    @Override
    public View getScrollableView() {
        return mListView;
    }

    @Override
    public String getScrollableViewId() {
        return getClass().getName();
    }
}
