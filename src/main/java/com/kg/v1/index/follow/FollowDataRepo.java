/*
 * Caches the follow tab's data in three layers: per-user in-memory slots in FollowCacheManager,
 * rows in the UserCacheModel and IndexCategoryModel tables, and network requests as the last
 * resort. getRecFollowUser and getFollowUserList try memory first, then the database on the
 * ThreadPools pool, then the server, and deliver results through a Callback2. CacheTask runs
 * database writes and paged feed-cache reads off the caller's thread, and it shares the
 * cachePageIndex, cacheDataSize and canLoadCache cursor with resetCacheState and isCanLoadCache.
 * EventBus events and the apply*Update methods patch follow and red-dot state in the cached
 * objects and then persist them again.
 */
package com.kg.v1.index.follow;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;

import com.mirovex.v1.databases.model.IndexCategoryColumns;
import com.mirovex.v1.databases.model.IndexCategoryModel;
import com.mirovex.v1.databases.model.UserCacheModel;
import com.mirovex.v1.model.FriendListData;
import com.mirovex.v1.model.UserChannelPage;
import com.mirovex.v1.model.UserFriendRelation;
import com.mirovex.v3.model.MediaResponse;
import com.mirovex.v3.model.ShowItem;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaRelation;
import com.mirovex.v3.model.media.BbMediaUserDetails;
import com.google.gson.reflect.TypeToken;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardType;
import com.kg.v1.eventbus.ReddotEvent;
import com.kg.v1.eventbus.UpdateFollow;
import com.kg.v1.model.UserMediaPage;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.utils.GsonWrapper;

import app.api.UrlConfig;
import config.ConfigManager;
import common.model.ShareEvent;
import app.feed.FeedCardParser;
import config.AppConfig;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.thread.ThreadPools;
import video.yixia.tv.lab.utils.CollectionUtil;

/**
 * Instance-level repository whose paging cursor fields persist across loadCacheData calls, so one
 * instance should drive a single feed-cache walk from start to end.
 */
public class FollowDataRepo {
    private static final String TAG = "FollowDataRepo";
    public static final int FOLLOW_CHANNEL_ID = 257;
    /**
     * Next IndexCategoryModel pageIndex that a CACHE_TYPE_REC_PAGE task will read; starts at 1 and
     * is advanced by the task after every read.
     */
    protected int cachePageIndex = 1;
    /**
     * Count of cached pages with non-empty JSON; 0 means "not counted yet", which makes the next
     * page read rescan the table.
     */
    protected int cacheDataSize = 0;
    /**
     * True while more cached pages remain to be read; set by the page-read task on the pool thread
     * and read through isCanLoadCache.
     */
    protected boolean canLoadCache = false;
    /**
     * A no-argument Handler binds to the Looper of the constructing thread, so this repository
     * must be created on the main thread for network results to be delivered there.
     */
    private Handler mainHandler = new Handler();

    /**
     * These values select the CacheTask branch and are also stored as the UserCacheModel type
     * column, so the same number can name a task kind and a table row kind at once.
     */
    public static final int CACHE_TYPE_FOLLOW_LIST = 1;//关注列表
    public static final int CACHE_TYPE_REC_PAGE = 2;//推荐首页
    public static final int CACHE_TYPE_REC_LIST = 3;//推荐列表
    public static final int CACHE_TYPE_MEDIA_LIST = 4;//我关注的人最新视频

    /**
     * Process-wide singleton holding per-user memory caches; per-user SparseArrayCompat slots are
     * keyed by the hashCode of the current user id, and flags are kept in ConfigManager under keys
     * prefixed with that id.
     */
    public static class FollowCacheManager {
        private static FollowCacheManager INSTANCE = new FollowCacheManager();
        private static final int MAX_ENTRIES = 100;//缓存条数
        /**
         * FollowPage objects keyed by the hashCode of the caller's type string; they are not
         * separated per user and are emptied only by clearAll.
         */
        private SparseArrayCompat<FollowPage> pageCaches = new SparseArrayCompat<>();
        /**
         * In-memory last-refresh times in milliseconds, keyed by the hash of a prefix plus user id
         * plus page id; read by needReload.
         */
        private SparseArrayCompat<Long> refreshTimes = new SparseArrayCompat<>();
        /**
         * The single recommended-users page shared by all users until clearAll or a save replaces
         * it.
         */
        private FriendListData recFollowPage;
        private List<CardDataItemForMain> recFollowList;
        private SparseArrayCompat<BbMediaUserDetails> currentUser = new SparseArrayCompat<>();
        private SparseArrayCompat<List<BbMediaUserDetails>> followLists = new SparseArrayCompat<>();
        private SparseArrayCompat<List<ShowItem>> channelLists = new SparseArrayCompat<>();

        public static FollowCacheManager getInstance() {
            return INSTANCE;
        }

        /**
         * Registering in the constructor means the eager INSTANCE starts receiving events as soon
         * as the class loads; a later registerBus without unregisterBus would register twice.
         */
        private FollowCacheManager() {
            EventBus.getDefault().register(this);
        }

        /**
         * Returns the existing page or creates one; a freshly created page reports hasMore true,
         * while every later lookup of the same type resets hasMore to false, so only the first
         * caller sees more data.
         */
        public FollowPage getPageCache(String type) {
            FollowPage followPage = pageCaches.get(type.hashCode());

            if (followPage == null) {
                followPage = new FollowPage();
                followPage.setHasMore(true);
                pageCaches.put(type.hashCode(), followPage);
            } else {
                followPage.setHasMore(false);
            }

            return followPage;
        }

        /**
         * Runs on the main thread for UpdateFollow events whose isHandler flag is false: it
         * records a per-user "follow changed" flag and stores a placeholder user whose id is the
         * follow feed id as the current user.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onUpdateFollowEvent(UpdateFollow update) {
            DebugLog.d("FollowCache", "cache:follow event:is handler:" + update.isHandler);
            if (!update.isHandler) {
                DebugLog.d("FollowCache", "cache:follow event:is handler" + update.uid);
                getInstance().setFollowStatLast(true);

                BbMediaUserDetails user = new BbMediaUserDetails();
                user.setUserId(HomeHasFollowFeed.Companion.getFollowFeedId());
                getInstance().setCurrentUser(user);
            }
        }

        /**
         * Runs on the main thread for ShareEvent; when the event is not pinned it sets the
         * per-user channel-changed flag that isChannelStat reads.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onUpdateChannelEvent(ShareEvent share) {
            DebugLog.d("FollowCache", "cache:follow event:is handler:" + share.isType());
            if (!share.pinned) {
                DebugLog.d("FollowCache", "cache:follow event:is handler" + share.videoId);
                getInstance().setChannelStat(true);

                BbMediaItem user = new BbMediaItem();
                user.setMediaId(HomeHasFollowFeed.Companion.getFollowFeedId());
            }
        }

        /**
         * Clears the red-dot newUpdate mark on one cached item: type 1 searches the channel list
         * by ShowItem id, type 2 searches the follow list by user id, and other types do nothing.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onUserReddotEvent(ReddotEvent event) {
            if (event.type == 1) {//话题
                ShowItem item = new ShowItem.ShowItemImpl();
                item.setId(event.uid);

                // The probe item only carries the id; the Merger tells CollectionUtil.search to
                // compare elements by getId.
                ShowItem channel = CollectionUtil.search(getChannelList(), item, new CollectionUtil.Merger() {
                    @Override
                    public Object getId(Object element) {
                        return keyOf((ShowItem) element);
                    }

                    public String keyOf(ShowItem showItem) {
                        return showItem.getId();
                    }
                });
                if (channel != null) {
                    channel.setNewUpdate(false);
                }
            } else if (event.type == 2) {//用户
                BbMediaUserDetails user = new BbMediaUserDetails();
                user.setUserId(event.uid);

                BbMediaUserDetails followedUser = CollectionUtil.search(getFollowList(), user, new CollectionUtil.Merger() {
                    @Override
                    public Object getId(Object element) {
                        return keyOf((BbMediaUserDetails) element);
                    }

                    public String keyOf(BbMediaUserDetails mediaUser) {
                        return mediaUser.getUserId();
                    }
                });
                if (followedUser != null) {
                    followedUser.setNewUpdate(false);
                }
            }

        }

        /**
         * EventBus throws when unregistering an object that is not registered, so the Throwable is
         * swallowed to make this callable at any time.
         */
        public void unregisterBus() {
            try {
                EventBus.getDefault().unregister(this);
            } catch (Throwable ignored) {
            }
        }

        /**
         * Pairs with unregisterBus; EventBus throws on a second registration, and the catch turns
         * that into a no-op.
         */
        public void registerBus() {
            try {
                EventBus.getDefault().register(this);
            } catch (Throwable ignored) {
            }
        }

        /**
         * Empties every memory cache and resets the three per-user ConfigManager flags to false;
         * database rows are left untouched.
         */
        public void clearAll() {
            pageCaches.clear();
            currentUser.clear();
            followLists.clear();
            refreshTimes.clear();
            recFollowPage = null;
            channelLists.clear();
            if (recFollowList != null) {
                recFollowList.clear();
                recFollowList = null;
            }
            setChannelStat(false);
            setFollowStatLast(false);
            setShowRefreshTip(false);
        }

        /**
         * Null is ignored, so a null argument never removes the current user's entry.
         */
        public void setCurrentUser(BbMediaUserDetails channel) {
            if (channel != null) {
                currentUser.put(KgUserInfo.getCurrentUserId().hashCode(), channel);
            }
        }

        public BbMediaUserDetails getCurrentUser() {
            return currentUser.get(KgUserInfo.getCurrentUserId().hashCode(), null);
        }

        /**
         * Empty or null lists are ignored, so a failed or empty load never wipes an earlier
         * non-empty follow list.
         */
        public void setFollowList(List<BbMediaUserDetails> followUserList) {
            if (!CollectionUtil.empty(followUserList)) {
                followLists.put(KgUserInfo.getCurrentUserId().hashCode(), followUserList);
            }
        }

        public void setRecFollowPage(FriendListData page) {
            recFollowPage = page;
        }

        public FriendListData getRecFollowPage() {
            return recFollowPage;
        }

        public List<BbMediaUserDetails> getFollowList() {
            return followLists.get(KgUserInfo.getCurrentUserId().hashCode(), null);
        }

        /**
         * Always records the time in memory; only the follow feed id is also persisted to
         * ConfigManager so its timestamp survives a restart.
         */
        public void markRefreshed(String id) {
            refreshTimes.put(("kgFollowLastRefreshTime" + KgUserInfo.getCurrentUserId() + id).hashCode(), System.currentTimeMillis());

            if (TextUtils.equals(id, HomeHasFollowFeed.Companion.getFollowFeedId())) {
                ConfigManager.getInstance().putLong("kgFollowLastRefreshTime" + KgUserInfo.getCurrentUserId() + id, System.currentTimeMillis());
            }
        }

        /**
         * Decides whether a page is stale. With the default interval of 3600 seconds, 3,600,000
         * ms, a page refreshed 4,000,000 ms ago needs reloading, one refreshed 60,000 ms ago does
         * not. An empty id always returns false.
         */
        public boolean needReload(@NonNull String id) {
            boolean needReload = false;
            if (!TextUtils.isEmpty(id)) {
                // The configured interval is in seconds and is converted to milliseconds on the
                // next line.
                long intl = ConfigManager.getInstance().getLong("follow.pagereload.interval", 3600L);
                intl *= 1000;
                long curTime = System.currentTimeMillis();
                // With no recorded time the default is now, so the age is about zero and a page
                // never refreshed is not reported stale.
                long reloadTime = refreshTimes.get(("kgFollowLastRefreshTime" + KgUserInfo.getCurrentUserId() + id).hashCode(), System.currentTimeMillis());

                // For the follow feed the persisted timestamp replaces the in-memory one, even
                // when a memory entry exists.
                if (TextUtils.equals(id, HomeHasFollowFeed.Companion.getFollowFeedId())) {
                    reloadTime = ConfigManager.getInstance().getLong("kgFollowLastRefreshTime" + KgUserInfo.getCurrentUserId() + id, System.currentTimeMillis());
                }


                // A current time earlier than the stored time means the clock moved backwards;
                // that also forces a reload rather than waiting out a negative age.
                if (curTime - reloadTime > intl || curTime < reloadTime) {
                    needReload = true;
                }
            }

            return needReload;
        }

        /**
         * Per-user boolean in ConfigManager, defaulting to false when never written.
         */
        public void setShowRefreshTip(boolean status) {
            ConfigManager.getInstance().putBoolean(KgUserInfo.getCurrentUserId() + "KgFollowShowRefTip", status);
        }

        public boolean isShowRefreshTip() {
            return ConfigManager.getInstance().getBoolean(KgUserInfo.getCurrentUserId() + "KgFollowShowRefTip", false);
        }

        /**
         * Set by onUpdateFollowEvent and cleared by clearAll; the key carries the user id so each
         * account has its own flag.
         */
        public void setFollowStatLast(boolean status) {
            ConfigManager.getInstance().putBoolean(KgUserInfo.getCurrentUserId() + "kgFollowLastStat", status);
        }

        public boolean isFollowStatLast() {
            return ConfigManager.getInstance().getBoolean(KgUserInfo.getCurrentUserId() + "kgFollowLastStat", false);
        }

        /**
         * Clears memory through clearAll, then sets the per-user canloadFollowDataCache flag to
         * true.
         */
        public void resetFollowCache() {
            FollowCacheManager.getInstance().clearAll();
            ConfigManager.getInstance().putBoolean(KgUserInfo.getCurrentUserId() + "canloadFollowDataCache", true);
        }

        /**
         * Finds the recommended user whose id equals update.uid in the cached page, sets its
         * relation to followed when update.follow is 1 and unfollowed otherwise, then saves the
         * whole page asynchronously.
         */
        public void applyFollowUpdate(UpdateFollow update) {
            FriendListData recFollow = getInstance().getRecFollowPage();

            // A throwaway relation wrapping only the user id, used as the search probe.
            UserFriendRelation mediaRelation = new UserFriendRelation();
            BbMediaUserDetails user = new BbMediaUserDetails();
            user.setUserId(update.uid);
            mediaRelation.setUserInfo(user);

            if (recFollow != null) {
                UserFriendRelation item = CollectionUtil.search(recFollow.getUserFriends(), mediaRelation, new CollectionUtil.Merger() {
                    @Override
                    public Object getId(Object element) {
                        return keyOf((UserFriendRelation) element);
                    }

                    public String keyOf(UserFriendRelation userFriendRelation) {
                        return userFriendRelation.getUserInfo().getUserId();
                    }
                });

                if (item != null) {
                    // The relation object is changed in place, so anyone holding the cached page
                    // sees the new follow state.
                    item.getRelation().setFollow(update.follow == 1);
                    persistRecFollowCache(update.uid, update.follow == 1);
                }
            }
        }

        /**
         * Same pattern as applyFollowUpdate for topic cards: locates the card whose topic media id
         * equals update.videoId and sets its follow flag from update.isType().
         */
        public void applyChannelUpdate(ShareEvent update) {
            List<CardDataItemForMain> items = getInstance().getRecFollowList();

            // Probe card built with the same payload shape the key function reads, so its key is
            // update.videoId.
            MediaResponse.MediaResponseData.MediaTopicItem topic = new MediaResponse.MediaResponseData.MediaTopicItem();
            topic.setTopic(new BbMediaItem());
            topic.getTopic().setMediaId(update.videoId);
            CardDataItemForMain item = new CardDataItemForMain(CardType.SearchTopicCard);
            item.setPayload(topic);

            if (items != null) {
                CardDataItemForMain newItem = CollectionUtil.search(items, item, new CollectionUtil.Merger() {
                    @Override
                    public Object getId(Object element) {
                        return keyOf((CardDataItemForMain) element);
                    }

                    public String keyOf(CardDataItemForMain cardDataItemForMain) {
                        // Cards without a MediaTopicItem payload get a fixed empty key instead of
                        // throwing on the cast.
                        if (cardDataItemForMain.getPayload() != null) {
                            if (cardDataItemForMain.getPayload() instanceof MediaResponse.MediaResponseData.MediaTopicItem) {
                                return ((MediaResponse.MediaResponseData.MediaTopicItem) cardDataItemForMain.getPayload()).getTopic().getMediaId();
                            }
                        }
                        return "";
                    }
                });

                if (newItem != null) {
                    MediaResponse.MediaResponseData.MediaTopicItem topicItem = ((MediaResponse.MediaResponseData.MediaTopicItem) newItem.getPayload());
                    BbMediaItem channel = topicItem.getTopic();
                    // A topic without a relation keeps no follow flag, but the list is still saved
                    // on the next line.
                    if (channel.getBbMediaRelation() != null) {
                        channel.getBbMediaRelation().setFollow(update.isType());
                    }
                    persistFollowCache(update.videoId, update.isType());
                }
            }
        }

        public List<ShowItem> getChannelList() {
            return channelLists.get(KgUserInfo.getCurrentUserId().hashCode(), null);
        }

        /**
         * Stores the caller's list reference; applyChannelUpdate later changes cards in that same
         * list.
         */
        public void setRecFollowList(List<CardDataItemForMain> items) {
            recFollowList = items;
        }

        public List<CardDataItemForMain> getRecFollowList() {
            return recFollowList;
        }

        /**
         * Set by onUpdateChannelEvent and cleared by clearAll; per-user key, default false.
         */
        public void setChannelStat(boolean status) {
            ConfigManager.getInstance().putBoolean(KgUserInfo.getCurrentUserId() + "kgFollowChannelLastStat", status);
        }

        public boolean isChannelStat() {
            return ConfigManager.getInstance().getBoolean(KgUserInfo.getCurrentUserId() + "kgFollowChannelLastStat", false);
        }

        /**
         * Empty input is ignored, matching setFollowList.
         */
        public void setChannelList(List<ShowItem> showItems) {
            if (!CollectionUtil.empty(showItems)) {
                channelLists.put(KgUserInfo.getCurrentUserId().hashCode(), showItems);
            }
        }
    }

    /**
     * Mutable start and end pair attached to a FollowPage through setRange.
     */
    public static final class Range {
        public int start, end;

        public Range(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    /**
     * Holds one page of cards plus the paging token and lastTime that came with them; items are
     * handed out once through takeItems.
     */
    public static class FollowPage {
        public String pageToken;
        public int lastTime;
        public boolean needRefresh = false;
        public int pageIndex = 1;
        public Range range;
        private boolean hasMore = true;
        private boolean consumed = false;
        private List<CardDataItemForMain> items = new ArrayList<>();

        /**
         * Re-arms takeItems by clearing the consumed flag, so the next takeItems call returns the
         * items again.
         */
        public void markConsumed() {
            consumed = false;
        }

        public void setHasMore(boolean more) {
            this.hasMore = more;
        }

        public boolean isHasMore() {
            return hasMore;
        }

        /**
         * First call returns the internal list itself, not a copy, and marks it consumed; later
         * calls return null until markConsumed runs.
         */
        public List<CardDataItemForMain> takeItems() {
            if (!consumed) {
                consumed = true;
                return items;
            }

            return null;
        }

        /**
         * Replaces items, pageToken and lastTime together; an empty list changes nothing, so the
         * previous items and token stay in place.
         */
        public void setItems(@NonNull List<CardDataItemForMain> newItems, String pageToken, int lastTime) {
            if (!CollectionUtil.empty(newItems)) {
                DebugLog.e("FollowCache", "pageToken=" + pageToken + ";lastTime=" + lastTime);
                this.items.clear();
                this.items.addAll(newItems);
                this.pageToken = pageToken;
                this.lastTime = lastTime;
            }
        }

        public void setRange(Range range) {
            this.range = range;
        }

        public void clearItems() {
            items.clear();
        }
    }


    /**
     * With cache true it tries memory, then the database, then the server; with cache false it
     * goes straight to the server, whose parser also refreshes both caches.
     */
    public void getRecFollowUser(boolean cache, final Callback2<FriendListData> callback2) {
        // The channel id is parsed from text into an Integer, so the request sends channelId 0 and
        // asks for 30 users.
        String cid = "0";
        Map<String, Object> params = new HashMap<>();
        params.put("channelId", Integer.valueOf(cid));
        params.put("size", 30);
        // A memory hit calls back synchronously on the caller's thread, unlike the database and
        // network paths.
        if (cache) {
            FriendListData response = FollowCacheManager.getInstance().getRecFollowPage();
            if (response != null) {
                DebugLog.d(TAG, "get rec follow user data from mem cache=" + "");
                if (callback2 != null) {
                    callback2.onSuccess4(response);
                }
            } else {
                loadRecFollowPage(callback2, params);
            }
        } else {
            requestRecFollowPage(callback2, params);
        }
    }

    /**
     * Same memory, then database, then network order as getRecFollowUser, for the list of users
     * the current account follows.
     */
    public void getFollowUserList(boolean cache, final Callback2<UserChannelPage> callback2) {
        Map<String, String> params = new HashMap<>();
        // An empty pageToken requests the first page.
        params.put("sort", "pulishTime");
        params.put("reddot", "1");
        params.put("pageToken", "");

        // An empty memory list counts as a miss and falls through to the database.
        if (cache) {
            List<BbMediaUserDetails> followList = FollowCacheManager.getInstance().getFollowList();
            if (!CollectionUtil.empty(followList)) {
                UserChannelPage response = new UserChannelPage();
                response.setUsers(followList);
                DebugLog.d(TAG, "get follow user data from mem cache=" + "");
                if (callback2 != null) {
                    callback2.onSuccess4(response);
                }
            } else {
                loadFollowListCache(callback2, params);
            }
        } else {
            requestFollowList(callback2, params);
        }
    }

    /**
     * Runnable posted to ThreadPools that does one cache job chosen by cacheType; it reads and
     * updates the outer paging fields, so page-read tasks depend on the order in which they run.
     */
    private class CacheTask implements Runnable {
        private String cacheData = "";
        private int cacheType = 0;
        private boolean hasMore;
        private boolean clearDb = false;
        private Callback2<String> callback;

        CacheTask(String cacheData, int cacheType, boolean hasMore, boolean clearDb, FollowDataRepo.Callback2<String> callback2) {
            this.cacheData = cacheData;
            this.cacheType = cacheType;
            this.hasMore = hasMore;
            this.clearDb = clearDb;
            this.callback = callback2;
        }

        /**
         * onStart is called for every task type that has a callback, but onFinish and onSuccess4
         * are called only by the page-read branch, on the pool thread.
         */
        @Override
        public void run() {
            if (callback != null) {
                callback.onStart();
            }
            switch (cacheType) {
                case CACHE_TYPE_FOLLOW_LIST:
                    saveCacheData();
                    break;
                case CACHE_TYPE_REC_PAGE:
                    // Before the first page of a walk, trimCacheByIndex runs on this user's key
                    // with allClean false.
                    if (cachePageIndex == 1) {
                        IndexCategoryModel.trimCacheByIndex(getCacheKey(), false);
                    }

                    // Counting happens only while cacheDataSize is 0; once the count is known,
                    // later reads skip the scan until resetCacheState sets it back to 0.
                    if (cacheDataSize == 0) {
                        if (DebugLog.isDebug()) {
                            DebugLog.i(TAG, "updateCategory +++++++ ");
                        }
                        // The rebalance runs on the user's key before pages are counted; when
                        // shouldSkipCache returns true the stored JSON is also cleared first.
                        IndexCategoryModel.rebalanceCacheSlots(getCacheKey());
                        if (shouldSkipCache()) {
                            IndexCategoryModel.clearCategoryJsonById(getCacheKey());
                        }
                        // Selects pages 1 through AppConfig.getCachePageLimit for this key, in
                        // descending pageIndex order.
                        List<IndexCategoryModel> cateVideoList = SQLite.select()
                                .from(IndexCategoryModel.class)
                                .where(IndexCategoryColumns.cacheKey
                                                .eq(getCacheKey()),
                                        IndexCategoryColumns.pageIndex.greaterThanOrEq(1),
                                        IndexCategoryColumns.pageIndex.lessThanOrEq(AppConfig.getCachePageLimit()))
                                .orderBy(IndexCategoryColumns.pageIndex, false)
                                .queryList();

                        // count the cached pages that still hold data
                        for (IndexCategoryModel cateItem : cateVideoList) {
                            if (!TextUtils.isEmpty(cateItem.getJsonData())) {
                                cacheDataSize++;
                            }
                        }
                        // Example: pages 1, 2 and 3 have JSON, so cacheDataSize becomes 3 and
                        // canLoadCache turns true.
                        if (cacheDataSize > 0) {
                            canLoadCache = true;
                        }
                        if (DebugLog.isDebug()) {
                            DebugLog.i(TAG, "canLoadCacheData = " + canLoadCache + " ,cacheDataSize = " + cacheDataSize);
                        }
                    }

                    // Reads exactly one row, the page at the current cursor.
                    IndexCategoryModel categoryModel = SQLite.select()
                            .from(IndexCategoryModel.class)
                            .where(IndexCategoryColumns.cacheKey
                                            .eq(getCacheKey()),
                                    IndexCategoryColumns.pageIndex.eq(cachePageIndex))
                            .querySingle();

                    if (DebugLog.isDebug()) {
                        DebugLog.i(TAG, "loadCacheCount = " + cachePageIndex);
                        DebugLog.i(TAG, "categoryModel = " + categoryModel);
                    }

                    // A missing row or empty JSON is delivered as an empty string rather than
                    // null.
                    String data = "";
                    if (categoryModel != null && !TextUtils.isEmpty(categoryModel.getJsonData())) {
                        data = categoryModel.getJsonData();
                        if (DebugLog.isDebug()) {
                            DebugLog.i(TAG, "cateId = " + categoryModel.getCategoryId());
                            DebugLog.i(TAG, "cateData = " + categoryModel.getJsonData());
                        }
                    }


                    // Continuing the example: the reads at index 1 and 2 keep canLoadCache true,
                    // and the read at index 3 sets it false because 3 >= 3; the cursor then moves
                    // on to 4.
                    if (cachePageIndex >= cacheDataSize) {
                        canLoadCache = false;
                    }
                    cachePageIndex++;

                    // onFinish is called before onSuccess4 on this path.
                    if (callback != null) {
                        callback.onFinish();
                    }
                    if (callback != null) {
                        callback.onSuccess4(data);
                    }
                    if (DebugLog.isDebug()) {
                        DebugLog.i(TAG, "canLoadCacheData = " + canLoadCache + " ,cacheDataSize = " + cacheDataSize + " ,loadCacheCount = " + cachePageIndex);
                    }

                    break;
                // Used by clearFollowCache: with clearDb true every UserCacheModel row of the user
                // is deleted first, then the paging cursor is reset and the feed-cache rows are
                // trimmed with that same flag.
                case CACHE_TYPE_REC_LIST:
                    if (clearDb) {
                        clearFollowListDb();
                    }
                    resetCacheState();
                    deleteCacheRow(clearDb);
                    break;
                // Replaces the feed cache: resets the cursor, trims every row for the key, then
                // saves cacheData when it is not null.
                case CACHE_TYPE_MEDIA_LIST:
                    DebugLog.d(TAG, "删除缓存");
                    resetCacheState();
                    deleteCacheRow(true);
                    if (cacheData != null) {
                        DebugLog.d(TAG, "保存新的缓存");
                        saveCacheData();
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Passes allClean through to IndexCategoryModel.trimCacheByIndex for this user's cache
         * key.
         */
        private void deleteCacheRow(boolean allClean) {
            IndexCategoryModel.trimCacheByIndex(getCacheKey(), allClean);
        }

        /**
         * Rewrites the JSON through FeedCardParser before inserting it, so the stored text is the
         * rewritten form, not the raw input.
         */
        private void saveCacheData() {
            cacheData = FeedCardParser.rewriteMediaJson(null, cacheData, 5);
            IndexCategoryModel.insertCacheEntry(getCacheKey(), cacheData, hasMore);

            DebugLog.d(TAG, "cache video data succ");
        }

    }


    /**
     * Fire-and-forget entry for saving or replacing feed cache data; no callback is attached and
     * clearDb is false.
     */
    public void postCacheTask(String cacheData, int cacheType, boolean hasMore) {
        ThreadPools.getInstance().post(new CacheTask(cacheData, cacheType, hasMore, false, null));
    }

    /**
     * Puts the paging cursor back to page 1 with no known count, so the next page-read task
     * rescans the table.
     */
    public void resetCacheState() {
        canLoadCache = false;
        cachePageIndex = 1;
        cacheDataSize = 0;
        canLoadCache = false;
    }

    /**
     * Posts a CACHE_TYPE_REC_LIST task; allClean also decides whether the user's UserCacheModel
     * rows are deleted.
     */
    public void clearFollowCache(boolean allClean) {
        ThreadPools.getInstance().post(new CacheTask("", CACHE_TYPE_REC_LIST, false, allClean, null));
    }

    /**
     * Posts a page-read task; the callback receives the next cached page's JSON on the pool
     * thread, and isCanLoadCache tells whether another call will find more.
     */
    public void loadCacheData(FollowDataRepo.Callback2<String> callback2) {
        ThreadPools.getInstance().post(new CacheTask("", CACHE_TYPE_REC_PAGE, false, false, callback2));
    }

    /**
     * Always false here; when it returns true the page-read task clears the stored category JSON
     * before counting pages.
     */
    public boolean shouldSkipCache() {
        return false;
    }

    public boolean isCanLoadCache() {
        return canLoadCache;
    }


    /**
     * Posts a background save of the current in-memory recommended page; when no page is cached
     * nothing is written, and the arguments are not used.
     */
    public static void persistRecFollowCache(String channelId, boolean clear) {
        final FriendListData page = FollowCacheManager.getInstance().getRecFollowPage();

        if (page != null) {
            // The page reference is captured now, so the save writes the object as it is when the
            // task runs.
            ThreadPools.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    saveRecFollowPageToDb(page);
                }
            });
        }
    }

    /**
     * Returns the cached recommendation cards for the current user, or null when no row exists or
     * the JSON fails to parse; a missing row throws inside the try and is logged.
     */
    public List<CardDataItemForMain> readRecFollowUsersFromDb() {
        List<CardDataItemForMain> data = null;
        try {
            UserCacheModel model = UserCacheModel.find(CACHE_TYPE_REC_LIST, KgUserInfo.getCurrentUserId());
            String json = model.getData();

            data = FeedCardParser.gson().fromJson(json, new TypeToken<List<CardDataItemForMain>>() {
            }.getType());

        } catch (Throwable err) {
            DebugLog.e(TAG, "getRecFollowUserDataInner err:" + err.toString());
        }

        return data;
    }


    /**
     * Updates the memory list and the database row together; static synchronized on the class, so
     * it runs one at a time with saveRecFollowPageToDb.
     */
    public static synchronized void saveRecFollowUsersToDb(@NonNull List<CardDataItemForMain> newData) {
        try {
            FollowCacheManager.getInstance().setRecFollowList(newData);

            UserCacheModel model = new UserCacheModel();
            model.setUserId(KgUserInfo.getCurrentUserId());
            model.setType(CACHE_TYPE_REC_LIST);
            model.setData(FeedCardParser.gson().toJson(newData));
            UserCacheModel.save(model);
        } catch (Throwable err) {
            DebugLog.e(TAG, "saveRecFollowUserDataInner err:" + err.toString());
        }
    }


    /**
     * Background save of the in-memory recommendation card list; a null list skips the write and
     * the arguments are unused.
     */
    public static void persistFollowCache(final String channelId, boolean clear) {
        final List<CardDataItemForMain> data = FollowCacheManager.getInstance().getRecFollowList();

        if (data != null) {
            ThreadPools.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    saveRecFollowUsersToDb(data);
                }
            });
        }
    }


    /**
     * Concatenates the user id with the text 257, matching FOLLOW_CHANNEL_ID; for user id 42 the
     * key is 42257.
     */
    private String getCacheKey() {
        return KgUserInfo.getCurrentUserId() + "257";
    }


    /**
     * Writes the page to memory and to the UserCacheModel row of type CACHE_TYPE_REC_PAGE; errors
     * are logged and dropped.
     */
    private static synchronized void saveRecFollowPageToDb(@NonNull FriendListData newData) {
        try {
            FollowCacheManager.getInstance().setRecFollowPage(newData);

            UserCacheModel model = new UserCacheModel();
            model.setUserId(KgUserInfo.getCurrentUserId());
            model.setType(CACHE_TYPE_REC_PAGE);
            model.setData(FeedCardParser.gson().toJson(newData));
            UserCacheModel.save(model);
        } catch (Throwable err) {
            DebugLog.e(TAG, "saveRecFollowUserDataInner err:" + err.toString());
        }
    }

    /**
     * Reads the CACHE_TYPE_REC_PAGE row back; a missing row or bad JSON yields null.
     */
    private FriendListData readRecFollowPageFromDb() {
        FriendListData data = null;

        try {
            UserCacheModel model = UserCacheModel.find(CACHE_TYPE_REC_PAGE, KgUserInfo.getCurrentUserId());
            String json = model.getData();

            data = FeedCardParser.gson().fromJson(json, new TypeToken<FriendListData>() {
            }.getType());

        } catch (Throwable err) {
            DebugLog.e(TAG, "getRecFollowUserDataInner err:" + err.toString());
        }

        return data;
    }

    /**
     * Database lookup on the pool thread; a hit also refills memory and calls back on that pool
     * thread, while a miss falls through to the network.
     */
    private void loadRecFollowPage(final FollowDataRepo.Callback2<FriendListData> callback,
                                   final Map<String, Object> params) {
        ThreadPools.getInstance().post(new Runnable() {
            @Override
            public void run() {
                FriendListData data = readRecFollowPageFromDb();
                if (data != null) {
                    FollowCacheManager.getInstance().setRecFollowPage(data);
                    DebugLog.d(TAG, "get rec follow user data from local cache=" + "");
                    if (callback != null) {
                        callback.onSuccess4(data);
                    }
                } else {
                    requestRecFollowPage(callback, params);
                }
            }
        });
    }

    /**
     * Posts the request, builds FriendListData from the response and delivers the result or an
     * error on mainHandler; the callback must not be null on this path.
     */
    private void requestRecFollowPage(final FollowDataRepo.Callback2<FriendListData> callback,
                                      final Map<String, Object> params) {

        // Returns null for an empty or unparsable body, which the success handler turns into
        // onError.
        final Parser<FriendListData, String> parser = new Parser<FriendListData, String>() {
            @Override
            public FriendListData parse(String body) {
                UserMediaPage page = FeedCardParser.parseUserPage(body);
                if (page == null || CollectionUtil.empty(page.getItems())) {
                    return null;
                }

                List<UserFriendRelation> entries = new ArrayList<>();
                FriendListData data = new FriendListData();
                data.setUserFriends(entries);

                int len = page.getItems().size();
                BbMediaUserDetails media;
                UserFriendRelation friend;
                BbMediaRelation relation;
                // Each returned user is wrapped in a relation marked not followed, whatever the
                // server says.
                for (int i = 0; i < len; ++i) {
                    media = page.getItems().get(i).getUserInfo();
                    friend = new UserFriendRelation();
                    friend.setUserInfo(media);
                    relation = new BbMediaRelation();
                    relation.setFollow(false);
                    friend.setRelation(relation);

                    entries.add(friend);
                }


                if (!CollectionUtil.empty(entries)) {
                    // Saving runs on the network callback thread before the main-thread post, so
                    // memory and database already hold the page when the callback fires.
                    saveRecFollowPageToDb(data);
                    return data;
                }

                return null;
            }
        };

        (NetGo.post(UrlConfig.VideoApiUrls.FollowRecCateUserUrl).addObjectParams(params))
                .requestType(2)
                .enqueue(new StringCallback() {
                    @Override
                    public void onSuccess(NetResponse<String> response) {
                        // A null response yields a null body, which the parser handles as a
                        // failure.
                        String body = response == null ? null : response.getBody();

                        final FriendListData data = parser.parse(body);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (data == null) {
                                    callback.onError("data parse err!!");
                                } else {
                                    callback.onSuccess4(data);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(final NetException error) {
                        // A null error is reported as the text unknow.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError((error != null) ? error.getMessage() : "unknow");
                            }
                        });
                    }
                });

    }


    /**
     * Database-first load for the follow list on the pool thread; a hit calls back on that thread,
     * a miss requests from the server.
     */
    private void loadFollowListCache(final FollowDataRepo.Callback2<UserChannelPage> callback,
                                     final Map<String, String> params) {
        ThreadPools.getInstance().post(new Runnable() {
            @Override
            public void run() {
                UserChannelPage page = readFollowListFromDb();
                if (page == null) {
                    requestFollowList(callback, params);
                } else {
                    DebugLog.d(TAG, "get follow user data from local cache=" + "");
                    if (callback != null) {
                        callback.onSuccess4(page);
                    }
                }
            }
        });
    }

    /**
     * Stores only the channels part of the page under CACHE_TYPE_MEDIA_LIST; a page with null
     * channels writes nothing and errors are ignored.
     */
    public void saveFollowListCache(@NonNull UserChannelPage channelPage, @NonNull String data) {
        if (channelPage == null || channelPage.getChannels() == null) {
            return;
        }

        try {
            UserCacheModel model = new UserCacheModel();
            model.setUserId(KgUserInfo.getCurrentUserId());
            model.setType(CACHE_TYPE_MEDIA_LIST);
            // Serialized with GsonWrapper's Gson so that readFollowMediaFromDb, which uses the
            // same builder, can read it back.
            model.setData(GsonWrapper.buildGson().toJson(channelPage.getChannels()));
            UserCacheModel.save(model);
        } catch (Throwable err) {
        }
    }

    /**
     * Reads back what saveFollowListCache stored; returns null when the row is missing, the JSON
     * is null or parsing throws.
     */
    public List<ShowItem> readFollowMediaFromDb() {
        try {
            UserCacheModel model = UserCacheModel.find(CACHE_TYPE_MEDIA_LIST, KgUserInfo.getCurrentUserId());
            if (model != null) {
                List<ShowItem> data = GsonWrapper.buildGson().fromJson(model.getData(), new TypeToken<List<BbMediaItem>>() {
                }.getType());

                if (data != null) {
                    return data;
                }
            }
        } catch (Throwable err) {

        }

        return null;
    }

    /**
     * Fetches the followed-users list, saves the raw body on the network thread, then reports on
     * mainHandler; the callback must not be null.
     */
    private void requestFollowList(final FollowDataRepo.Callback2<UserChannelPage> callback,
                                   final Map<String, String> params) {
        (NetGo.post(UrlConfig.VideoExtraApiUrls.FollowUserSortUrl))
                .requestType(2)
                .addParams(params)
                .enqueue(new StringCallback() {
                    @Override
                    public void onSuccess(NetResponse<String> response) {
                        String body = response.getBody();

                        // The same parseConfigBean call is used by readFollowListFromDb, so the
                        // raw body saved next is read back in the same form.
                        final UserChannelPage data = FeedCardParser.parseConfigBean(body);
                        // Nothing is saved when parsing fails or the user list is empty.
                        saveFollowListToDb(data, body);

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (data == null) {
                                    callback.onError("data parse err!!");
                                } else {
                                    callback.onSuccess4(data);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(final NetException error) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError("" + error);
                            }
                        });
                    }
                });
    }

    /**
     * Stores the raw response text under CACHE_TYPE_FOLLOW_LIST only when the parsed page has at
     * least one user; errors are ignored.
     */
    private void saveFollowListToDb(@NonNull UserChannelPage newData, @NonNull String data) {
        if (newData == null || newData.getUsers() == null || newData.getUsers().size() <= 0) {
            return;
        }

        try {
            UserCacheModel model = new UserCacheModel();
            model.setUserId(KgUserInfo.getCurrentUserId());
            model.setType(CACHE_TYPE_FOLLOW_LIST);
            model.setData(data);
            UserCacheModel.save(model);
        } catch (Throwable err) {
        }

    }

    /**
     * Deletes every UserCacheModel row of the current user, of all cache types, not just the
     * follow list; failures are ignored.
     */
    public static void clearFollowListDb() {
        try {
            UserCacheModel.deleteByUser(KgUserInfo.getCurrentUserId());
        } catch (Throwable err) {
        }
    }

    /**
     * Reparses the stored raw body; a missing row or any parse failure returns null, which makes
     * loadFollowListCache go to the network.
     */
    private UserChannelPage readFollowListFromDb() {
        try {
            UserCacheModel model = UserCacheModel.find(CACHE_TYPE_FOLLOW_LIST, KgUserInfo.getCurrentUserId());
            if (model != null) {
                return FeedCardParser.parseConfigBean(model.getData());
            }
        } catch (Throwable err) {
        }

        return null;
    }


    /**
     * Result listener; network paths call only onSuccess4 or onError, on the main thread, while
     * CacheTask also calls onStart and, when reading pages, onFinish, on the pool thread.
     */
    public interface Callback2<ResultData> {
        void onStart();

        void onSuccess4(ResultData resultData);

        void onError(String error);

        void onFinish();
    }


    /**
     * Converts a server payload into a result, returning null to signal failure.
     */
    public interface Parser<ResultData, ServerData> {
        ResultData parse(ServerData data);
    }

    /**
     * No-op implementation so callers can pass a non-null callback or override only the methods
     * they need.
     */
    public static class EmptyCallback<ResultData> implements FollowDataRepo.Callback2<ResultData> {
        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onSuccess4(ResultData data) {
        }

        @Override
        public void onError(String error) {
        }
    }
}
