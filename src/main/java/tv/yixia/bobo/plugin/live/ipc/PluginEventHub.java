/*
 * A singleton that, once register has been called, receives EventBus events and spreads each one
 * to host helpers. Refresh and visibility events trigger a pull-up event and a red-packet config
 * reload. Adolescent-mode and toggle events start or stop the usage monitor and keep its
 * timestamps and daily totals. A playback event at position 0 or 3 runs the whole login or logout
 * sequence: a package-scoped broadcast to IPCBroadcastReceiverForPlugin, a server-proxy notice,
 * reward and listener resets, and clearing of WebView cookies. Handlers without a thread mode run
 * on the posting thread; ASYNC ones run on a background thread.
 */
package tv.yixia.bobo.plugin.live.ipc;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import app.adolescent.AdolescentModeHelper;
import app.adolescent.AdolescentSyncHelper;
import app.plugin.answerlive.AnswerLiveHook;
import game.ActivityResultBus;
import loginnotify.LoginNotifier;
import common.model.DataChangedEvent;
import common.model.PlaybackEvent;
import common.model.RefreshEvent;
import common.model.ToggleEvent;
import common.model.VisibleEvent;
import com.lanveto.player.R;
import com.pelteno.prompt.PromptManager;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.mine.MineDataRefresher;
import com.kg.v1.redpacket.RedPacketConfiguration;
import com.kg.v1.share.ShareHelper;
import config.AppConstants;
import config.ConfigManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import adolescentevent.AdolescentModeEvent;
import tv.yixia.bobo.coins.CoinsRewardManager;
import tv.yixia.base.plugin.impl.kk.User;
import tv.yixia.bobo.plugin.proxy.BbServerCooperationProxy;
import video.yixia.tv.bbuser.UserStatisticTracker;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import appcontext.AppContextHolder;
import time.TimeUtils;

public class PluginEventHub {

	/**
	 * The holder class loads on the first getInstance call; its field is not final, which is why
	 * getInstance checks it for null.
	 */
	private static class SingletonHolder {
		static PluginEventHub INSTANCE = new PluginEventHub();
	}

	private PluginEventHub() {
	}

	public static PluginEventHub getInstance() {
		// The static initializer has already set the instance, so this branch runs only if the
		// field has been cleared.
		if (SingletonHolder.INSTANCE == null) {
			synchronized (PluginEventHub.class) {
				if (SingletonHolder.INSTANCE == null) {
					SingletonHolder.INSTANCE = new PluginEventHub();
				}
			}
		}
		return SingletonHolder.INSTANCE;
	}


	public void register() {
		// EventBus throws when the same subscriber registers twice, so this check makes repeated
		// calls harmless.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Subscribe
	public void onUserPresentEvent(RefreshEvent event) {
		com.kg.v1.logic.EvokeController.getInstance().onEvent("user_group_force_pull_up");
	}

	@Subscribe
	public void onGlobalConfigUpdated(VisibleEvent event) {
		RedPacketConfiguration.getInstance().loadNetConfig(true);
	}

	/**
	 * 青少年模式开关状态变化事件处理
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAdolescentModeStatusChanged(AdolescentModeEvent event) {
		// Compares the stored flag with the new state, so the usage timestamp is reset only when
		// the mode actually changes.
		boolean wasBefore = ConfigManager.getInstance().getBoolean("bb_adolescent_mode_is_open", false);
		if (wasBefore != event.isOpen()) {
			AdolescentModeHelper.getInstance().setLastUsageTimestamp(TimeUtils.now());
		}
		if (event.isOpen()) {
			AdolescentModeHelper.getInstance().startMonitorService(AppContextHolder.getContext());
		} else {
			AdolescentModeHelper.getInstance().stopMonitorService(AppContextHolder.getContext());
		}
		UserStatisticTracker.trackTeenState(event.isOpen());
		// Shows an enabled or disabled prompt to match the new state.
		PromptManager.getInstance().showMessage(AppContextHolder.getContext(), AppContextHolder.getContext().getString(
				event.isOpen() ? R.string.bb_adolescent_mode_enabled_now : R.string.bb_adolescent_mode_disabled_now
		));
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onApplicationInoutEvent(ToggleEvent event) {
		// Runs before any start or accumulation below, on every toggle.
		AdolescentModeHelper.getInstance().resetDailyUsageIfNeeded();

		// When enabled, monitoring starts and the start time is stamped; when disabled, elapsed
		// usage is added before monitoring stops.
		if (event.isEnabled()) {
			AdolescentModeHelper.getInstance().startMonitorService(AppContextHolder.getContext());
			if (AdolescentModeHelper.getInstance().isMonitoringEnabled()) {
				AdolescentModeHelper.getInstance().setLastUsageTimestamp(TimeUtils.now());
			}
		} else {
			if (AdolescentModeHelper.getInstance().isMonitoringEnabled()) {
				AdolescentModeHelper.getInstance().accumulateUsage();
			}
			AdolescentModeHelper.getInstance().stopMonitorService(AppContextHolder.getContext());
		}
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onDataChanged(DataChangedEvent event) {
		AdolescentSyncHelper.getInstance().syncConfigToServer();
	}


	@Subscribe
	public void userLoginEvent(PlaybackEvent event) {
		// Position 0 is handled as login and 3 as logout; any other position does nothing.
		if (event.getPosition() == 0 || event.getPosition() == 3) {
			RedPacketConfiguration.getInstance().loadNetConfig(true);
			if (event.getPosition() == 0) {
				sendLoginBroadcast();
			} else {
				sendLogoutBroadcast();
			}
			// For example, position 0 sends the current user and stored "kgUserPrimitiveData" to
			// the proxy, while position 3 sends false with nulls.
			if (event.getPosition() == 0) {
				User user = ShareHelper.toUser(KgUserInfo.getInstance());
				String userPrimitiveData = ConfigManager.getInstance().getString("kgUserPrimitiveData", null);
				BbServerCooperationProxy.getInstance().outerNotifyServiceUserLoginEvent(true, user, userPrimitiveData);
				StatisticsReporter.getInstance().reportLoginDialogShow();
				MineDataRefresher.refresh();
			} else {
				BbServerCooperationProxy.getInstance().outerNotifyServiceUserLoginEvent(false, null, null);
			}
			ActivityResultBus.getInstance().onLoginChanged((event.getPosition() == 0));

			//通知他人登录或登出
			LoginNotifier.getInstance().notifyLoginChanged(AppContextHolder.getContext(), KgUserInfo.getInstance().getUserId(), KgUserInfo.getInstance().getLoginData());
			// Passes true for login and false for logout.
			CoinsRewardManager.getInstance().resetRewardState(event.getPosition() == 0);

			// Cookies are cleared on both login and logout, so WebViews drop the previous session.
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookie();
			cookieManager.removeSessionCookie();
			// Below API 21 the sync manager pushes the change to storage; on newer versions flush
			// does this.
			if (Build.VERSION.SDK_INT < 21) {
				CookieSyncManager.createInstance(AppContextHolder.getContext());
				CookieSyncManager.getInstance().sync();
			} else {
				CookieManager.getInstance().flush();
			}
		}

	}

	/**
	 * 发送登录广播
	 */
	private void sendLoginBroadcast() {
		Intent intent = new Intent(IPCBroadcastReceiverForPlugin.ACTION_USER_LOGIN_EVENT);
		intent.putExtra(IPCBroadcastReceiverForPlugin.EXTRA_LOGIN_OR_LOGOUT, true);
		intent.putExtra(IPCBroadcastReceiverForPlugin.EXTRA_USER_INFO, AnswerLiveHook.toUser(KgUserInfo.getInstance()));
		String userPrimitiveData = ConfigManager.getInstance().getString("kgUserPrimitiveData", null);
		// A missing stored value is sent as "", which makes the receiver skip JSON parsing.
		if (userPrimitiveData == null) {
			userPrimitiveData = "";
		}
		intent.putExtra(IPCBroadcastReceiverForPlugin.EXTRA_USER_INFO_JSON, userPrimitiveData);
		if (AppContextHolder.getContext() != null) {
			// Limits delivery to receivers in the chosen package.
			intent.setPackage(AppContextHolder.getContext().getPackageName());
		} else if (!TextUtils.isEmpty(AppConstants.hostPackageName)) {
			intent.setPackage(AppConstants.hostPackageName);
		}
		AppContextHolder.getContext().sendBroadcast(intent);
	}

	/**
	 * 发送登出广播
	 */
	private void sendLogoutBroadcast() {
		Intent intent = new Intent(IPCBroadcastReceiverForPlugin.ACTION_USER_LOGIN_EVENT);
		// A logout carries only the flag, with no user extras.
		intent.putExtra(IPCBroadcastReceiverForPlugin.EXTRA_LOGIN_OR_LOGOUT, false);
		if (AppContextHolder.getContext() != null) {
			intent.setPackage(AppContextHolder.getContext().getPackageName());
		} else if (!TextUtils.isEmpty(AppConstants.hostPackageName)) {
			intent.setPackage(AppConstants.hostPackageName);
		}
		AppContextHolder.getContext().sendBroadcast(intent);
	}

}
