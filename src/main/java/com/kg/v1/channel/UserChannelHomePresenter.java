/*
 * Drives a channel (topic) home screen: it loads the channel's info and its category tabs, sends
 * subscribe requests, handles taps on the screen's buttons and reports how long the user stayed.
 * Each request is sent under one of three task names. onRequestSuccess and onRequestError match
 * the task name and push the result to the view, or do nothing once the view is detached. pageList
 * is the shared tab state: category results replace it, a failed or skipped category load turns it
 * into a single "latest" tab, and the tab manager's result is copied into it. onDestroy cancels
 * the pending tasks and drops the context and view.
 */
package com.kg.v1.channel;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import app.api.UrlConfig.VideoApiUrls;
import appcontext.AppContextHolder;
import bovalue.BoValueUrlBuilder;
import app.cards.CardGroupManager;
import component.ComponentManager;
import app.friends.BbFriendsUtils;
import app.feed.FeedCardParser;
import plugin.BoValuePlugin;
import config.ConfigManager;
import mine.MineServiceProxy;
import com.mirovex.v1.model.PageDataModel;
import com.mirovex.v3.model.media.BbMediaItem;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.friends.user.UserHomeInfoView;
import com.kg.v1.friends.user.base.LoginChecker;
import com.kg.v1.friends.user.base.UserBaseSwipeActivity;
import com.kg.v1.friends.view.FriendPublishDialog;
import com.kg.v1.share.ShareBean;
import com.kg.v1.webview.WebViewLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.utils.CollectionUtil;

/**
 * onDestroy carries an ON_DESTROY annotation, so it runs when a lifecycle this observer is added
 * to is destroyed.
 */
public class UserChannelHomePresenter extends UserChannelHomeContract.Presenter implements LifecycleObserver {

    /**
     * 话题ID
     */
    private String topicId;
    /**
     * Each task name is cancelled before its request is sent again. onRequestSuccess and onRequestError
     * also use the names to route results, so the three names must stay distinct.
     */
    private String subscribeTask = "subscribeChannelTask";
    private String requestInfoTask = "requestChannelInfoTask";
    private String requestCateTask = "requestChannelCateList";

    /**
     * A value of 0 means no stay is being timed. startStayTiming sets it, and reportStayDuration reports the
     * duration and resets it.
     */
    private long startTime = 0;

    private ObjectAnimator animator;

    /**
     * 选中的分类tab位置
     */
    private int selectedIndex = -1;

    /**
     * Set when loadChannelInfo runs before the view is ready. resumePendingLoad later replays the
     * load with topicId.
     */
    private boolean pendingLoad = false;

    /**
     * requestCateList and both network callbacks replace this list wholesale. insertPage and
     * onActivityResult change it in place.
     */
    public List<PageDataModel> pageList = new LinkedList<>();

    /**
     * 频道信息
     */
    private BbMediaItem mediaItem;


    public UserChannelHomePresenter(Context context, String topicId, UserChannelHomeContract.HomeFullView view) {
        super(context, view);
        // topicId is kept for resumePendingLoad and for the stay-duration report.
        this.topicId = topicId;
    }

    /**
     * 选中分类的tab位置
     *
     * @param index
     */
    @Override
    public void selectTab(int index) {
        // The index is stored as given, with no range check against pageList.
        this.selectedIndex = index;
    }

    /**
     * Returns selectedIndex. It stays -1 until selectTab runs or selectPageByOrderId finds a match.
     */
    @Override
    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public boolean selectPageByOrderId(String id) {
        // An empty id returns false and leaves selectedIndex as it was. A non-empty id with no
        // matching page does the same.
        if (!TextUtils.isEmpty(id)) {
            int size = 0;
            if (pageList != null) {
                size = pageList.size();
            }
            for (int i = 0; i < size; i++) {
                // The first page whose broadcast order id matches wins, so a duplicate id later in
                // the list is never selected.
                if (TextUtils.equals(pageList.get(i).getBroadcastOrderId(), id)) {
                    selectedIndex = i;
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public List<PageDataModel> getPages() {
        return pageList;
    }

    @Override
    public void subscribeChannel(String channelId, String tid) {
        // tid only gates the request. It is not sent.
        if (!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(tid)) {
            //订阅tag
            cancelRequest(subscribeTask);
            Map<String, Object> params = new HashMap<>();
            params.put("targetIds", channelId);
            params.put("action", "subscribe");
            // The reference is null here because the subscribe result handler reads only the
            // response body.
            sendRequest(subscribeTask, VideoApiUrls.CollectActionUrl, params, null);
        }
    }

    /**
     * 页面可用时请求频道信息，否则延后请求
     *
     * @param id
     */
    @Override
    public void loadChannelInfo(String id) {
        // Loads channel info only once the view is ready. Otherwise the load waits for
        // resumePendingLoad.
        if (!TextUtils.isEmpty(id)) {
            // With the view ready, the request goes out at once. The id is not stored, and
            // resumePendingLoad later replays with topicId.
            if (view.isViewReady()) {
                requestChannelInfo(id);
            } else {
                pendingLoad = true;
            }
        }
    }

    @Override
    public void setChannelSubscribed(String uid, boolean isFollowed) {
        // When the view is present, an empty uid is reported to it as a failed subscribe and no
        // request is sent.
        if (TextUtils.isEmpty(uid) && view != null) {
            view.onSubscribeResult(false);
            return;
        }

        // Cancelling first means only the last toggle's result reaches onSubscribeResult when the
        // user taps quickly.
        cancelRequest(subscribeTask);
        Map<String, Object> params = new HashMap<>();
        params.put("targetIds", uid);
        params.put("action", "subscribe");
        // isFollowed is the state wanted after the toggle. handleClick passes the inverse of the
        // trigger's selected state.
        params.put("op", isFollowed ? "1" : "-1");
        sendRequest(subscribeTask, VideoApiUrls.CollectActionUrl, params, null);
    }


    @Override
    public void requestChannelInfo(String topicId) {
        // When the view is present, an empty topic id gives the view a null channel at once and no
        // request is sent.
        if (TextUtils.isEmpty(topicId) && view != null) {
            view.onChannelInfoLoaded(null);
            return;
        }
        cancelRequest(requestInfoTask);
        Map<String, Object> params = new HashMap<>();
        params.put("videoIds", topicId);
        // The topic id goes along as the reference, and the request uses the videoIds key for it.
        sendRequest(requestInfoTask, VideoApiUrls.VideoInfosUrl, params, topicId);
    }

    @Override
    public void requestCateList(String id) {
        if (TextUtils.isEmpty(id) && view != null) {
            // Skipping the request, the tabs become only the "latest" tab, built with the empty
            // id.
            pageList = buildNewTab(id, null);
            view.showPages(pageList, mediaItem);
        } else {
            cancelRequest(requestCateTask);
            Map<String, Object> params = new HashMap<>();
            params.put("topicId", id);
            // The id goes along as the reference, and both result handlers cast it back to String
            // to build the "latest" tab.
            sendRequest(requestCateTask, VideoApiUrls.TopicBdListUrl, params, id);
        }
    }


    @Override
    public void insertPage(PageDataModel newPage) {

        // The new page goes right after the fixed tabs. For example, with 2 fixed tabs and 3 pages
        // it lands at index 2 and pushes the old third page to index 3. If the list is empty or
        // shorter than the fixed count, the page is not added, but the view still redraws.
        if (!CollectionUtil.empty(pageList) && pageList.size() >= ChannelHelper.getFixedTabCount()) {
            pageList.add(ChannelHelper.getFixedTabCount(), newPage);
        }
        view.showPages(pageList, mediaItem);
    }


    @Override
    public void shareChannel(Activity activity, BbMediaItem item) {
        if (item != null && LoginChecker.checkLogin(activity)) {
            // The media id serves as the share, video and topic id, and the like, dislike,
            // favourite and report options are turned off.
            ShareBean shareBean = new ShareBean()
                    .setShareId(item.getMediaId())
                    .setVideoId(item.getMediaId())
                    .setTopicId(item.getMediaId())
                    .setNewTopicUi(item.isNewTopicUI())
                    .setBroadcastOrderId(item.getBroadcastOrderId())//群聊订单id
                    .setUid(item.getUserId())
                    .setShareTitle(item.getBbMediaBasic().getTitle())
                    .setShowDisLike(false)
                    .setShowFav(false)
                    .setShowUp(false)
                    .setShowReport(false)
                    .setShareContent(item.getBbMediaBasic().getSummary())
                    .setShareType(12)
                    .setShareImageUrl(item.getLogo())
                    .setStatisticFromSource(77)
                    .setFrom(77);
            // Runs only when the item is non-null and LoginChecker.checkLogin passes for this
            // activity.
            MineServiceProxy.getInstance().createShareHelper(activity, 0, shareBean);
            //添加统计
            StatisticsReporter.getInstance().reportShareClick(shareBean, "");
        }

    }

    @Override
    public boolean handleClick(Activity activity, View trigger, BbMediaItem item) {
        // A null item handles nothing, so the caller gets false.
        if (item == null) {
            return false;
        }
        // Dispatches on the tapped view's id. Each branch returns true when it owns the click, and
        // an unknown id returns false.
        int id = trigger.getId();

        if (id == R.id.bb_friend_topic_participate_btn) {
            // Without a media id the participate tap is not handled and returns false, and no
            // animation plays.
            if (!TextUtils.isEmpty(item.getMediaId())) {
                //点击弹性动画
                BbFriendsUtils.playScaleAnimation(trigger);
                //需要调用参与
                FriendPublishDialog.showForTopic(activity, item.getMediaId());
                //统计点击参与按钮事件
                HashMap<String, String> statisticsParam = new HashMap<>();
                statisticsParam.put("topicId", item.getMediaId());
                StatisticsReporter.reportEventWithMap("attend_button_click", statisticsParam);
                return true;
            }
            return false;
        }

        if (id == R.id.bb_user_channel_bvalue_layout) {
            // hasBoValueUrl reads the same config key. The value may be null when it is not
            // configured.
            String bvalueUrlForChannel = ConfigManager.getInstance().getString("bb_user_channel_bovalue_base_url", null);
            // Combines the configured base URL with the item to build the page to open. The result
            // is opened in a web view with business type 4.
            String boUrl = BoValueUrlBuilder.buildUrl(bvalueUrlForChannel, item);
            new WebViewLauncher.Builder(activity)
                    .setUrl(boUrl)
                    .setBusinessType(4)
                    .build()
                    .start();
            //上报统计
            StatisticsReporter.getInstance().reportBozhiEntranceClick(item, 77, 2);
            return true;
        }

        if (id == R.id.nav_add_channel_btn) {
            //管理 or 关注：群主显示管理，非群主显示关注
            if (TextUtils.equals(item.getUserId(), KgUserInfo.getInstance().getUserId())) {
                List<PageDataModel> dataModel = pageList;
                //只保留有id的分类
                if (!CollectionUtil.empty(dataModel)) {
                    // A new list is built from the filtered pages, so the editor does not receive
                    // pageList itself.
                    List<PageDataModel> pages = new ArrayList<>();
                    for (PageDataModel page : dataModel) {
                        if (!TextUtils.isEmpty(page.getBroadcastOrderId())) {
                            pages.add(page);
                        }
                    }
                    //打开频道编辑页面
                    StatisticsReporter.reportEventWithMap("topic_manage_click", item.getMediaParams());
                    // The request code must match the check in onActivityResult. Nothing opens
                    // when pageList is empty.
                    UserBaseSwipeActivity.startMediaList((Activity) context, item, pages, UserChannelHomeFragment.REQUEST_CODE);
                }
            } else {
                //切换关注状态
                setChannelSubscribed(item.getMediaId(), !trigger.isSelected());
                //上传统计
                StatisticsReporter.getInstance().reportFollowClick(item
                        , null
                        , 77
                        , !(trigger.isSelected()));
            }
            return true;
        }

        if (id == R.id.title_user_channel_share_img) {
            //分享
            UserHomeInfoView.trackEvent("group_principa_more_click"
                    , 5
                    , -1
                    , KgUserInfo.getInstance().getUserId());
            // shareChannel does its own null and login checks, so this branch returns true even
            // when nothing is shared.
            shareChannel(activity, item);
            return true;
        }

        if (id == R.id.user_home_float_view) {
            //打开插件页面
            BoValuePlugin boPlugin = (BoValuePlugin) ComponentManager.getInstance().getComponent("component.bobo.plugin.load");
            // If the plugin component is missing, nothing opens, but the click still counts as
            // handled.
            if (boPlugin != null) {
                HashMap<String, String> params = new HashMap<>();
                // The value is the string "true" or "false", depending on whether the current user
                // created the channel.
                params.put("createByMe", String.valueOf(TextUtils.equals(KgUserInfo.getInstance().getUserId(), item.getUserId())));
                try {
                    JSONObject topicInfo = new JSONObject();
                    topicInfo.put("id", item.getMediaId());
                    // A missing basic-info block gives an empty title instead of failing.
                    topicInfo.put("title", item.getBbMediaBasic() != null ? item.getBbMediaBasic().getTitle() : "");
                    List<PageDataModel> cates = pageList;
                    JSONArray array = new JSONArray();
                    if (!CollectionUtil.empty(cates)) {
                        for (PageDataModel cate : cates) {
                            JSONObject rh = new JSONObject();
                            // Pages without a broadcast order id, such as the hot tab, are left
                            // out of the play list.
                            if (!TextUtils.isEmpty(cate.getBroadcastOrderId())) {
                                rh.put("id", cate.getBroadcastOrderId());
                                rh.put("title", cate.pageTitle);
                                array.put(rh);
                            }
                        }
                    }
                    params.put("topicInfo", topicInfo.toString());
                    params.put("playList", array.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.put("out_ab_import_video_new", String.valueOf(true));
                // Launches against the presenter's context cast to Activity, not the activity
                // argument.
                boPlugin.launch((Activity) context, 2, params);
            }
            return true;
        }
        return false;
    }

    /**
     * Matches returned pages to current ones by broadcast order id, using the first match only. It
     * copies the selected and shown flags and the sort index (pageIndex) in place and refreshes that index. Returned pages with no
     * match are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the manage screen's request code with an OK result is handled. Anything else is
        // ignored.
        if (requestCode == UserChannelHomeFragment.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The result is read from the page_data_model extra.
            ArrayList<PageDataModel> pages = data.getParcelableArrayListExtra("page_data_model");
            for (PageDataModel dataModel : pages) {
                for (PageDataModel datum : pageList) {
                    if (TextUtils.equals(datum.getBroadcastOrderId(), dataModel.getBroadcastOrderId())) {
                        datum.setSelected(dataModel.isSelected());
                        datum.setCustomTitleEnabled(dataModel.isCustomTitleEnabled());
                        // Only these three values are copied. Titles and other fields of the
                        // current page stay as they were.
                        datum.pageIndex = dataModel.pageIndex;
                        //回调当前菜单刷新
                        view.updatePage(pageList.indexOf(datum), datum);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public boolean hasBoValueUrl() {
        // A null default means an unset key reads as no URL.
        String bvalueUrlForChannel = ConfigManager.getInstance().getString("bb_user_channel_bovalue_base_url", null);
        return !TextUtils.isEmpty(bvalueUrlForChannel);
    }

    @Override
    public boolean clearPageCards() {
        for (PageDataModel cate : pageList) {
            // Card groups are keyed by an underscore plus the order id. For example, the "latest"
            // tab clears group "_0".
            String groupId = "_" + cate.getBroadcastOrderId();
            CardGroupManager.getInstance().clearCards(groupId);
        }
        // Returns true after clearing every page's group.
        return true;
    }

    @Override
    public void updateViewState(View trigger, boolean followed) {
    }


    @Override
    public void startStayTiming() {
        // Wall-clock start of the stay. Any non-zero value arms reportStayDuration.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void reportStayDuration() {
        //上报统计
        if (startTime != 0) {
            //统计上报视频群聊停留时间
            startTime = System.currentTimeMillis() - startTime;
            Map<String, String> map = new HashMap<>();
            map.put("duration", String.valueOf(startTime));
            map.put("topicId", topicId);
            StatisticsReporter.reportEventWithMap("group_principal_duration", map);
            // Resetting to 0 stops a second call from reporting again until startStayTiming runs.
            startTime = 0;
        }
    }

    @Override
    public void onRequestSuccess(@NonNull String taskName, @NonNull NetResponse<String> response, @Nullable Object reference) {

        // Results that arrive after the view has gone are dropped, so pageList and mediaItem also
        // stay unchanged.
        if (!isViewAttached()) {
            return;
        }

        if (TextUtils.equals(requestInfoTask, taskName)) {
            //获得频道信息
            mediaItem = FeedCardParser.parseFirstAudioMedia(response.getBody());
            if (mediaItem != null) {
                mediaItem.setStatisticFromSource(77);
            }
            view.onChannelInfoLoaded(mediaItem);
        } else if (TextUtils.equals(subscribeTask, taskName)) {
            // The view gets only the success flag parsed from the body.
            boolean suc = FeedCardParser.isSuccessResponse(response.getBody());
            view.onSubscribeResult(suc);
        } else if (TextUtils.equals(requestCateTask, taskName)) {
            //解析数据，重置pageList
            pageList = parseChannelVideos(response.getBody(), (String) reference);
            view.showPages(pageList, mediaItem);
        }
    }

    @Override
    public void onRequestError(@NonNull String taskName, @NonNull NetException netError, @Nullable Object reference) {
        if (!isViewAttached()) {
            return;
        }

        if (TextUtils.equals(requestInfoTask, taskName)) {
            view.onChannelInfoLoaded(null);
        } else if (TextUtils.equals(subscribeTask, taskName)) {
            view.onSubscribeResult(false);
        } else if (TextUtils.equals(requestCateTask, taskName)) {
            // On failure the tabs fall back to the single "latest" tab for the same id.
            pageList = buildNewTab((String) reference, null);
            view.showPages(pageList, mediaItem);
        }
    }

    /**
     * 构建"最新"分类并加入列表
     *
     * @param cateId
     * @param list
     */
    private List<PageDataModel> buildNewTab(String cateId, List<PageDataModel> list) {
        if (list == null) {
            // If a list is passed in, the tab is appended to it, and that same list is returned.
            list = new ArrayList<>();
        }
        //最新
        PageDataModel cate = new PageDataModel();
        cate.topicId = cateId;
        cate.pageTitle = AppContextHolder.getAppContext().getString(R.string.kg_user_channel_cate_new);
        cate.setCustomTitleEnabled(true);
        // Id "0" keeps this tab past the non-empty-id filters in handleClick.
        cate.setBroadcastOrderId("0");
        // orderIndex sets the tab's group: 0 for latest, 1 for hot, 2 for each category from the
        // server.
        cate.orderIndex = 0;
        cate.cateId = "272";
        cate.setPageUrl(VideoApiUrls.TopicVideosUrl);
        list.add(cate);
        return list;
    }

    /**
     * 构建热门分类
     *
     * @param name
     * @param cateId
     * @return
     */
    public List<PageDataModel> buildHotTab(String name, String cateId) {
        // Returns a one-item list. No broadcast order id is assigned here, so the id filters in
        // handleClick skip this tab.
        List<PageDataModel> list = new ArrayList<>();
        //热门
        PageDataModel cate = new PageDataModel();
        cate.topicId = name;
        cate.pageTitle = AppContextHolder.getAppContext().getString(R.string.kg_user_channel_cate_hot);
        cate.setCustomTitleEnabled(true);
        cate.orderIndex = 1;
        cate.channelUserId = cateId;
        cate.cateId = "272";
        cate.setPageUrl(VideoApiUrls.RecommendIndexUrl);
        list.add(cate);
        return list;
    }

    private List<PageDataModel> parseChannelVideos(String body, String cateId) {
        // Parses the body into media items, and each kept item becomes one category tab after
        // "latest".
        List<BbMediaItem> items = FeedCardParser.parseAvailableMediaList(body);
        //结果
        List<PageDataModel> list = new ArrayList<>();
        //最新
        buildNewTab(cateId, list);
        // The result always starts with "latest". Items with no basic info, or an empty or zero
        // participation count, are skipped. pageIndex counts only kept items: counts "3", "0", "5"
        // give pageIndex 0 and 1.
        int count = 0;
        // The size is read once, and a null list counts as 0, which skips the loop.
        int bdSize = CollectionUtil.size(items);
        if (bdSize > 0) {
            for (int i = 0; i < bdSize; i++) {
                BbMediaItem item = items.get(i);
                //对于空参与数的item没有必要存在
                if (item != null && item.getBbMediaBasic() != null
                        && !TextUtils.isEmpty(item.getBbMediaStat().getParticipationNum())
                        && Integer.parseInt(item.getBbMediaStat().getParticipationNum()) != 0) {
                    PageDataModel cate = new PageDataModel();
                    cate.topicId = cateId;
                    cate.pageTitle = item.getBbMediaBasic().getTitle();
                    cate.setCustomTitleEnabled(true);
                    cate.orderIndex = 2;
                    // count moves only for kept items, so pageIndex has no gaps.
                    cate.pageIndex = count++;
                    cate.channelBodanCount = item.getBbMediaStat().getParticipationNum();
                    // The media id becomes the broadcast order id that selectPageByOrderId,
                    // onActivityResult and clearPageCards match on.
                    cate.setBroadcastOrderId(item.getMediaId());
                    cate.cateId = "272";
                    cate.setPageUrl(VideoApiUrls.TopicBdMediasUrl);
                    list.add(cate);
                }
            }
        }
        return list;
    }

    @Override
    public void resumePendingLoad() {
        // The flag is cleared before replaying. The view is ready at this point, so loadChannelInfo
        // loads instead of deferring again.
        if (pendingLoad && view.isViewReady()) {
            // The flag is read only here, and replay uses the stored topicId, not the id that was
            // deferred.
            pendingLoad = false;
            loadChannelInfo(topicId);
        }
    }

    @Override
    public void refreshHomeView() {
        if (view != null) {
            // The view is null after onDestroy, so this call then does nothing.
            view.refreshView();
        }
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onDestroy(LifecycleOwner source) {
        //取消未完成的请求
        cancelRequest(requestInfoTask);
        cancelRequest(subscribeTask);
        cancelRequest(requestCateTask);
        context = null;
        view = null;
    }
}
