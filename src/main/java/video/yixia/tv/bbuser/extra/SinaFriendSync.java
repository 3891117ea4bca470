/*
 * Keeps the signed-in user's Sina friend list synced to the app server, at most about once a day
 * per user id. checkAndSync or startSync posts ModeEvent(1) and calls fetchSinaFriendList, which
 * reads two credentials from KgUserInfo and requests the friend list through
 * UserProtocolController.fetchWeiboFriends. A non-empty parsed list is handed to a main-looper
 * Handler, which calls uploadFriends, then uploadFriendList. When the server accepts the upload,
 * the sync time and user id are saved to ConfigManager, and needsSync reads them back. Each exit
 * of the fetch (missing credentials, success, failure, thrown exception) posts ModeEvent(2).
 */
package video.yixia.tv.bbuser.extra;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import common.model.ModeEvent;

import com.mirovex.v1.model.SinaFriend;
import com.mirovex.v1.model.SinaFriendList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import config.ConfigManager;

import app.api.UrlConfig;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.utils.GsonUtils;

import video.yixia.tv.lab.logger.DebugLog;

public class SinaFriendSync {
    /**
     * 24 * 60 * 60 * 1000 = 86400000; needsSync compares the elapsed time against it with a strict
     * greater-than.
     */
    private static final int SYNC_INTERVAL_MS = 86400000; // one day in ms
    private static final String logTag = "SinaSync";
    private static final int MSG_FETCH_FRIENDS = 1;
    private static final int MSG_SAVE_FRIENDS = 2;
    /**
     * Bound to the main looper, so a friend list posted from the network callback is uploaded from
     * the main thread.
     */
    private Handler handler = new SyncHandler();

    private SinaFriendSync() {
    }

    /**
     * InstanceHolder assigns its field when that class first loads, so the locked null check
     * creates an instance only if that field is still null.
     */
    public static SinaFriendSync getInstance() {
        if (InstanceHolder.instance == null) {
            synchronized (SinaFriendSync.class) {
                if (InstanceHolder.instance == null) {
                    InstanceHolder.instance = new SinaFriendSync();
                }
            }
        }
        return InstanceHolder.instance;
    }

    /**
     * Example: lastSyncTime 0 (never synced) gives now − 0 > 86400000, so the result is true; a
     * sync 90000000 ms ago also counts as expired, and one 3600000 ms ago does not.
     */
    public boolean needsSync() {
        long lastSyncTime = ConfigManager.getInstance().getLong("kg_friend_sync_sina_time", 0L);
        String lastSyncUid = ConfigManager.getInstance().getString("last_sina_friend_sync_uid", "");
        boolean expired = System.currentTimeMillis() - lastSyncTime > SYNC_INTERVAL_MS;
        // The stored uid defaults to "", so a first run with a non-empty user id counts as
        // changed; a null user id also counts as changed, because String.equals(null) is false.
        boolean uidChanged = !lastSyncUid.equals(KgUserInfo.getInstance().getUserId());
        return expired || uidChanged;
    }

    /**
     * Unlike checkAndSync, this skips needsSync and always fetches when credentials are present.
     */
    public void startSync() {
        EventBus.getDefault().post(new ModeEvent(1));
        fetchSinaFriendList();
    }

    /**
     * Posts ModeEvent(1) first and ModeEvent(2) itself when no sync is due; otherwise
     * fetchSinaFriendList posts ModeEvent(2).
     */
    public void checkAndSync() {
        EventBus.getDefault().post(new ModeEvent(1));
        if (needsSync()) {
            fetchSinaFriendList();
        } else {
            EventBus.getDefault().post(new ModeEvent(2));
        }
    }

    /**
     * Requests the friend list with the token from getBackgroundUrl and the id from getCityCode,
     * and queues a non-empty result for upload.
     */
    public void fetchSinaFriendList() {
        if (DebugLog.isDebug()) {
            DebugLog.d(logTag, "getSinaFriendList check:" + needsSync()
                    + " pageToken:" + UserProtocolController.maskSecret(KgUserInfo.getInstance().getBackgroundUrl())
                    + " openId:" + KgUserInfo.getInstance().getCityCode());
        }
        String pageToken = KgUserInfo.getInstance().getBackgroundUrl();
        String openId = KgUserInfo.getInstance().getCityCode();
        // Both values go into the request, so a missing one ends the sync at once while still
        // posting ModeEvent(2).
        if (TextUtils.isEmpty(pageToken) || TextUtils.isEmpty(openId)) {
            EventBus.getDefault().post(new ModeEvent(2));
            return;
        }
        try {
            // The third argument is ignored by fetchWeiboFriends, which always requests cursor 0
            // with count 200, so at most one page is read.
            UserProtocolController.fetchWeiboFriends(pageToken, openId, 0, new StringCallback() {
                @Override
                public void onSuccess(NetResponse<String> response) {
                    String body = response.getBody();
                    SinaFriendList friendResponse = GsonUtils.fromJson(body, SinaFriendList.class);
                    if (friendResponse != null) {
                        List<SinaFriend> frinedList = friendResponse.getFriends();
                        if (DebugLog.isDebug()) {
                            DebugLog.d(logTag, "getSinaFriendList nextPage:"
                                    + UserProtocolController.maskSecret(pageToken) + " listSize:" + body);
                        }
                        // A null or empty list skips the upload, so the sync time is not saved and
                        // needsSync stays true.
                        if (frinedList != null && frinedList.size() > 0) {
                            // Message.obtain reuses a pooled Message; setting what to
                            // MSG_SAVE_FRIENDS routes it to uploadFriends in SyncHandler.
                            Message message = Message.obtain();
                            message.obj = frinedList;
                            message.what = MSG_SAVE_FRIENDS;
                            handler.sendMessage(message);
                        }
                    }
                    // Posted whether or not the body parsed.
                    EventBus.getDefault().post(new ModeEvent(2));
                }

                @Override
                public void onFailure(NetException exception) {
                    if (DebugLog.isDebug()) {
                        DebugLog.d(logTag, "getSinaFriendList nextPage:" + exception);
                    }
                    EventBus.getDefault().post(new ModeEvent(2));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new ModeEvent(2));
        }
    }

    /**
     * Converts each friend to a {name, id} JSON object and uploads the array. A JSONException
     * keeps the entries added before it, and that shorter array is still uploaded.
     */
    protected void uploadFriends(List<SinaFriend> friendList) {
        JSONArray array = null;
        try {
            array = new JSONArray();
            if (friendList != null && !friendList.isEmpty()) {
                for (SinaFriend friend : friendList) {
                    JSONObject json = new JSONObject();
                    json.put("name", friend.getName());
                    json.put("id", friend.getId());
                    array.put(json);
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        if (array != null) {
            uploadFriendList(array);
        }
    }

    /**
     * Posts the array as the "detail" parameter with type "2". Only a successful response records
     * the sync time and uid; a failure records nothing, so the next check syncs again.
     */
    public static void uploadFriendList(JSONArray array) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "2");
        params.put("detail", array.toString());
        NetGo.post(UrlConfig.AppApiUrls.AddFriendUrl)
                .addObjectParams(params)
                .tag("syncSinaFriendListToServer")
                .requestType(0)
                .callBackInMainThread(false)
                .enqueue(new StringCallback() {
                    @Override
                    public void onSuccess(NetResponse<String> result) {
                        DebugLog.w(logTag, "syncSinaFriendsToServer onOptSucc : ");
                        ConfigManager.getInstance().putLong("kg_friend_sync_sina_time", System.currentTimeMillis());
                        // Saving the uid together with the time lets needsSync detect a different
                        // account within the same day.
                        ConfigManager.getInstance().putString("last_sina_friend_sync_uid", KgUserInfo.getInstance().getUserId());
                    }

                    @Override
                    public void onFailure(NetException exception) {
                    }
                });
    }

    /**
     * Runs on the main looper and dispatches by message type to the singleton.
     */
    private static class SyncHandler extends Handler {
        SyncHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_FETCH_FRIENDS) {
                SinaFriendSync.getInstance().fetchSinaFriendList();
            } else if (msg.what == MSG_SAVE_FRIENDS) {
                // The cast holds because the only message built with MSG_SAVE_FRIENDS carries a
                // List<SinaFriend>.
                SinaFriendSync.getInstance().uploadFriends((List<SinaFriend>) msg.obj);
            }
        }
    }

    private static class InstanceHolder {
        private static SinaFriendSync instance = new SinaFriendSync();
    }
}
