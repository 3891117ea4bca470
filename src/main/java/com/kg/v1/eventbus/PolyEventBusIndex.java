/*
 * Supplies greenrobot EventBus with a prebuilt table of which methods in each subscriber class
 * receive which event types, so registration reads the table instead of scanning the class by
 * reflection. A static block fills one class-keyed map through putIndex, once, when the class is
 * initialised. getSubscriberInfo is the only read path, and EventBus calls it for each class it
 * registers. Each entry names a method by string, with its event type and an optional thread mode,
 * so the table has to be kept in step with the subscriber classes by hand.
 */
package com.kg.v1.eventbus;

import common.model.DataChangedEvent;
import common.model.FavoriteEvent;
import common.model.VisibleEvent;
import common.model.ModeEvent;
import common.model.ClearEvent;
import common.model.PlaybackEvent;
import common.model.RefreshEvent;
import common.model.ResetEvent;
import common.model.ToggleEvent;
import common.model.ShareEvent;

import com.pelteno.recyclerview.weather.WeatherLocationEvent;
import com.kg.v1.BaseMainActivity;
import com.kg.v1.MainActivity;
import com.kg.v1.ad.BbRewardVideoAdActivity;
import com.kg.v1.channel.UserChannelCenterFragment;
import com.kg.v1.channel.UserChannelTabView;
import com.kg.v1.mine.FavoriteFragment;
import com.kg.v1.mine.MineCreateCenterFragment;
import com.kg.v1.mine.MineHomeFragment;
import com.kg.v1.mine.news.GossipFragment;
import com.kg.v1.mine.news.MineNewsFragment;
import com.kg.v1.mine.SettingFragment;
import com.kg.v1.screen_lock.ScreenLockActivity;
import com.kg.v1.screen_lock.ScreenLockFragment;
import com.kg.v1.screen_lock.ScreenLockEvent;
import com.kg.v1.search.SearchResultAdapter;
import com.kg.v1.task.TaskCenterFragment;
import com.kg.v1.task.TaskTabButtonView;
import com.kg.v1.welcome.PermissionLimitActivity;

import app.game.BbGameHomeFragment;

import java.util.HashMap;
import java.util.Map;

import lab.com.commonview.event.OpenWebViewEvent;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import adolescentevent.AdolescentModeEvent;
import teenmode.ExitAppEvent;
import teenmode.AdolescentUpdateEvent;

import tv.yixia.bobo.plugin.live.ipc.PluginEventHub;

public class PolyEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by subscriber class, with one SimpleSubscriberInfo per class; it is written only
     * inside the static block, so later lookups see a fixed set of entries.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Every entry passes true as the second SimpleSubscriberInfo argument. That tells EventBus
        // to also move up to the subscriber's superclass and look it up here, so methods declared
        // in a parent class are found through the parent's own entry. A SubscriberMethodInfo with
        // no ThreadMode uses EventBus's default, POSTING, which runs the handler on whichever
        // thread called post.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Each method name must match a declared method taking exactly that event type.
        // SimpleSubscriberInfo resolves it with getDeclaredMethod when EventBus registers the
        // class, so a rename or a changed parameter type makes registration throw
        // EventBusException.
        putIndex(new SimpleSubscriberInfo(FavoriteFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onFavoriteEvent", FavoriteEvent.class),
            new SubscriberMethodInfo("onCommentEvent", CommentEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onVideoUpDownEvent", VideoUpDownEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(BbGameHomeFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onUserLogin", PlaybackEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(UserChannelTabView.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onContentUpdated", UserChannelUpdateEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(PermissionLimitActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onGlobalConfigUpdated", VisibleEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(BbRewardVideoAdActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onBbSdkAdCallBackEvent", BbSdkAdCallBackEvent.class, ThreadMode.MAIN),
        }));

        // Handlers marked MAIN are delivered on the Android main thread and may touch views.
        // onMessageCount has no mode and runs on the posting thread, so a MessageRetDotEvent
        // posted from a worker thread reaches it there.
        putIndex(new SimpleSubscriberInfo(MineHomeFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onUserAccountInfoChanged", ClearEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFreeFlowStatusChanged", FreeFlowActivationStatus.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRedPacketConfigChanged", RedPacketConfigUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUserLoginEvent", PlaybackEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAdolescentModeStatusChanged", AdolescentModeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageCount", MessageRetDotEvent.class),
            new SubscriberMethodInfo("onUpdateMineView", UpdateMineEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(MineCreateCenterFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onUserVideoDeleteSuccessEvent", UserVideoDeleteSuccessEvent.class),
        }));

        // MessageRetDotEvent is subscribed both here and in MineHomeFragment, so one post reaches
        // every registered instance of both classes.
        putIndex(new SimpleSubscriberInfo(MineNewsFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onUserLogin", PlaybackEvent.class),
            new SubscriberMethodInfo("onMessageCount", MessageRetDotEvent.class),
            new SubscriberMethodInfo("onMainTabSwitchEvent", MainTabSwitchEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ScreenLockActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onScreenLockEvent", ScreenLockEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onScreenLockCardEvent", ScreenLockCardEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNetworkChangedEvent", NetworkChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRedPacketConfigUpdate", RedPacketConfigUpdateEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(SettingFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onUserLogin", PlaybackEvent.class),
        }));

        // Each of this class's seventeen handlers is listed separately. Because a non-null entry
        // is used instead of reflection, a handler added to the class without a line here is never
        // subscribed.
        putIndex(new SimpleSubscriberInfo(MainActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onDaboRedpacketConfigChanged", BiggerRedPacketEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onClipMatchesEvent", ClipMatchesEvent.class),
            new SubscriberMethodInfo("onDownLoadRequestPermission", ResetEvent.class),
            new SubscriberMethodInfo("onUserLocationEvent", WeatherLocationEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onOpenWebViewEvent", OpenWebViewEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRedpacketConfigEvent", RedPacketConfigUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMainTabSwitchEvent", MainTabSwitchEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUserGuideTaskEvent", UserGuideTaskEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onApplicationInoutEvent", ToggleEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("userLoginEvent", PlaybackEvent.class),
            new SubscriberMethodInfo("onUserUpdateAdolescentEvent", AdolescentUpdateEvent.class),
            new SubscriberMethodInfo("onGlobalConfigUpdated", VisibleEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFeedRequestSend", com.kg.v1.eventbus.FeedRequestSendEvent.class),
            new SubscriberMethodInfo("onBackBrowserEvent", BackBrowserEvent.class),
            new SubscriberMethodInfo("onAdolescentModeStatusChangedEvent", AdolescentModeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onScreenLockEvent", ScreenLockEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onExitAppEvent", ExitAppEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(TaskTabButtonView.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onUserLoginEvent", PlaybackEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTaskCenterEvent", TaskCenterEvent.class, ThreadMode.MAIN),
        }));

        // BACKGROUND handlers run off the main thread. EventBus calls them directly if the post
        // came from a background thread, and otherwise queues them on a shared background thread,
        // so they must not touch views.
        putIndex(new SimpleSubscriberInfo(BaseMainActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("DislikeEvent", DislikeEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onFavoriteEvent", FavoriteEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onVideoUpDownEvent", VideoUpDownEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onUpdateFollow", UpdateFollow.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onUserLoginEvent", PlaybackEvent.class),
            new SubscriberMethodInfo("onCommentEvent", CommentEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onPlayViewStatusChangedEvent", PlayViewStatusChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainTabBringToFront", MainTabBringToFront.class, ThreadMode.MAIN),
        }));

        // ASYNC handlers each run on a separate pool thread wherever the event was posted, so
        // onApplicationInoutEvent and onDataChanged may run at the same time as each other and as
        // the poster.
        putIndex(new SimpleSubscriberInfo(PluginEventHub.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onUserPresentEvent", RefreshEvent.class),
            new SubscriberMethodInfo("onGlobalConfigUpdated", VisibleEvent.class),
            new SubscriberMethodInfo("onAdolescentModeStatusChanged", AdolescentModeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onApplicationInoutEvent", ToggleEvent.class, ThreadMode.ASYNC),
            new SubscriberMethodInfo("onDataChanged", DataChangedEvent.class, ThreadMode.ASYNC),
            new SubscriberMethodInfo("userLoginEvent", PlaybackEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(GossipFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onLogin", PlaybackEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFollowEvent", UpdateFollow.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSinaFriendsRetrieveEvent", ModeEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(ScreenLockFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("subscribeUserEventInPlayer", UserEventInPlayer.class),
        }));

        putIndex(new SimpleSubscriberInfo(UserChannelCenterFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onLoginEvent", PlaybackEvent.class),
            new SubscriberMethodInfo("onChannelSubscribeEvent", ShareEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(SearchResultAdapter.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onChannelSubscribeEvent", ShareEvent.class, ThreadMode.MAIN),
        }));

        // This entry lists the same two handler names and modes as TaskTabButtonView, but each
        // class is keyed separately, so changing one entry leaves the other as it is.
        putIndex(new SimpleSubscriberInfo(TaskCenterFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onUserLoginEvent", PlaybackEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTaskCenterEvent", TaskCenterEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * HashMap.put replaces any earlier entry for the same class, so adding a class twice would
     * keep only the second method list.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * Returns the entry for exactly this class, with no superclass matching. A null result tells
     * EventBus the class is not indexed, and EventBus then finds that class's subscriber methods
     * by reflection instead.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
