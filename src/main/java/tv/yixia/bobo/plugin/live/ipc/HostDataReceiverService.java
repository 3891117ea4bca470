/*
 * A bound service that hands out one binder stub, through which a caller in another process reads
 * host values, reports events, asks for actions, replaces answer-live push records and starts a
 * share in the host. Results come back in three ways: as return values, as strings written into
 * the caller's bundle under "_data", or as side effects on host singletons. Apart from onBind, the
 * lifecycle overrides only call super.
 */
package tv.yixia.bobo.plugin.live.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.lanveto.player.R;
import com.mirovex.v1.model.ChannelRecord;
import com.kg.v1.push.LocalMessageService;
import com.kg.v1.redpacket.RedPacketConfiguration;

import java.util.List;

import config.AppConstants;
import config.ConfigManager;

import report.EventReporter;

import org.json.JSONObject;

import tv.yixia.base.plugin.impl.kk.LocalMgsPush;

import video.yixia.tv.bbuser.account.AccountMgrFragment;
import video.yixia.tv.bbuser.share.ShareHelper;
import video.yixia.tv.lab.logger.DebugLog;

import appcontext.AppContextHolder;

/**
 * 接收插件端传过来的数据
 */
@Deprecated
public class HostDataReceiverService extends Service {

	private static final String TAG = "HostDataReceiverService";
	/**
	 * Set only through setCallback; each call replaces the earlier callback.
	 */
	private HostDataCallback callback;

	@Override
	public void onCreate() {
		super.onCreate();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		// Every binding gets the same stub instance.
		return binder;
	}

	/**
	 * Calls that come from another process run on binder threads, not the main thread.
	 */
	private final HostDataService.HostDataStub binder = new HostDataService.HostDataStub() {
		@Override
		public int sendMessage(final int flag, int position, String str) throws RemoteException {
			// sendMessage only logs, and only in debug builds; it always returns 0.
			if (DebugLog.isDebug()) {
				DebugLog.d(TAG, "what = " + flag + "; arg1 = " + position + "; arg2 = " + str);
			}
			return 0;
		}

		@Override
		public void getHostData(final Bundle bundle) throws RemoteException {
			// A missing "whatDef" reads as 0, and any code other than 258, 259 or 260 leaves the
			// caller's bundle unchanged.
			int what = bundle.getInt("whatDef");
			if (what == 258) {
				bundle.putString("_data", AppConstants.hostData);
			} else if (what == 260) {
				bundle.putString("_data", ConfigManager.getInstance().getString("KuaiGengAbTestkey", ""));
			} else if (what == 259) {
				// The in-memory token wins; when it is null or empty, the stored "kgUserToken" is
				// used, or "" if none is stored.
				bundle.putString("_data",
						TextUtils.isEmpty(AppConstants.token) ? ConfigManager.getInstance().getString("kgUserToken", "") : AppConstants.token);
			}
		}

		@Override
		public void onEvent(String eventJson) throws RemoteException {
			if (DebugLog.isDebug()) {
				Log.d(TAG, "eventJson = " + eventJson);
			}
			// Malformed JSON raises a JSONException that is caught here, so the event is dropped
			// and never reported.
			try {
				JSONObject jsonObject = new JSONObject(eventJson);
				EventReporter.report(jsonObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public String getRedPacketConfig() throws RemoteException {
			// Returns null when no node-four configuration is loaded.
			return RedPacketConfiguration.getInstance().getNodeFour() != null ?
					RedPacketConfiguration.getInstance().getNodeFour().getContent() : null;
		}

		@Override
		public void setCallback(HostDataCallback callback) throws RemoteException {
			HostDataReceiverService.this.callback = callback;
		}

		@Override
		public int handleAction(int flag) throws RemoteException {
			// Flag 1 logs out silently and returns 0; flag 2 returns 1 if an active answer-live
			// record exists, else 0; any other flag does nothing and returns 0.
			if (flag == 1) { // FLAG_SILENT_LOGOUT
				AccountMgrFragment.silentLogout(AppContextHolder.getContext());
			} else if (flag == 2) { // FLAG_CHECK_ANSWER_LIVE_LOCAL_MESSAGE_STACK
				boolean isMessageTodayInStack = ChannelRecord.hasActiveAnswerLive();
				if (DebugLog.isDebug()) {
					Log.d(TAG, "checkIsAlreadySetLocalPush isMessageTodayInStack:" + isMessageTodayInStack);
				}
				return isMessageTodayInStack ? 1 : 0;
			}
			return 0;
		}

		@Override
		public void setLocalPush(List<LocalMgsPush> mgsPushes) throws RemoteException {
			// A null or empty list is ignored, so existing records stay and LocalMessageService is
			// not started.
			if (mgsPushes != null && !mgsPushes.isEmpty()) {
				if (DebugLog.isDebug()) {
					for (LocalMgsPush item : mgsPushes
							) {
						Log.d(TAG, "setLocalPush msg:" + item.getTitle() + " time:" + item.getTimeStamp());
					}
				}

				// All answer-live records are deleted first, so the list replaces the stored set
				// rather than adding to it.
				ChannelRecord.deleteAnswerLive();
				// One failed insert skips the rest of the list, but the deletion has already
				// happened and the service below still starts.
				try {
					for (LocalMgsPush item : mgsPushes
							) {
						// An empty title falls back to the app name; the timestamp is cast to int,
						// so values beyond int range lose their high bits.
						ChannelRecord.insertRecord(item.getTitle() != null && !TextUtils.isEmpty(item.getTitle()) ? item
								.getTitle() : AppContextHolder.getContext().getString(R.string.app_name),
								item.getDescription(), "answerLive",
								String.valueOf(item.getLiveId()), String.valueOf(item.getGroupId()),
								(int) item.getTimeStamp());
					}
				} catch (Exception e) {
					DebugLog.e(TAG, "setLocalPush error:" + e.getMessage());
				}

				Intent intent = new Intent(HostDataReceiverService.this, LocalMessageService.class);
				startService(intent);
			}
		}

		@Override
		public void share(
				tv.yixia.base.plugin.impl.kk.ShareBean shareBean)
				throws RemoteException {
			// Copies the plugin's share bean into the host's type, mapping the thumb URL to the
			// image URL and fixing the share type at 5.
			com.kg.v1.share.ShareBean bean = new com.kg.v1.share.ShareBean();
			bean.setShareTitle(shareBean.shareTitle);
			bean.setShareWebUrl(shareBean.shareWebUrl);
			bean.setShareImageUrl(shareBean.shareThumbUrl);
			bean.setShareType(5);
			bean.setShareWay(shareBean.shareWay);
			bean.setFrom(shareBean.from);
			bean.setShareContent(shareBean.shareContent);
			bean.setShareId(shareBean.shareId);
			bean.setContentId(shareBean.contentId);
			ShareHelper.share(AppContextHolder.getContext(), bean);
		}
	};


}
