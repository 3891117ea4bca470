/*
 * Static helpers around video playback: they start PlayerActivityV2 with one video or a playlist,
 * keep small process-wide LRU caches keyed by strings, post play, favorite and history reports
 * with NetGo, share a local video file, and read feature switches from config and debug settings.
 * Playlists too large for intent extras go into the public static videoItems and mediaItems
 * fields, which launches overwrite but nothing here clears. A failed play report is saved as an
 * AdStatsRecord holding its parameters as JSON. resendStatRecord later posts that record again and
 * deletes it on success.
 */
package com.kg.v1.logic;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lanveto.push.PushClient;
import com.mirovex.commponent.download.DownloadManager2;
import com.mirovex.commponent.feedplayer.VideoType;
import com.mirovex.v1.databases.model.AdStatsRecord;
import com.mirovex.v3.model.media.BbMediaItem;
import com.pelteno.prompt.PromptManager;
import com.daldevik.player.MediaPlayerFactory;
import com.daldevik.simpleplayer.PlayDataCenter;
import com.daldevik.simpleplayer.PlayerActivityV2;
import com.kg.v1.player.model.VideoModel;

import app.api.UrlConfig;
import app.hooks.FragmentStack;
import component.ComponentManager;
import precacheapi.PreCacheManager;
import appcontext.AppContextHolder;
import config.ConfigManager;
import prefs.PreferenceStore;
import debug.DebugConfig;
import remote.RemoteConfig;
import feature.FeatureGate;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.request.PostRequest;

import video.yixia.tv.bbfeedplayer.FeedPlayerManager;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.net.NetWorkTypeUtils;
import video.yixia.tv.lab.utils.StringUtils;

public class PlayerLauncher {

    private static final String TAG = "PlayerExtrasBusiness";
    /**
     * Overwritten by playFromList for lists over 40 items and by startPlayerWithPlaylists for
     * non-empty lists; any other launch leaves whatever list an earlier one stored.
     */
    public static List<VideoModel> videoItems = null;
    public static List<BbMediaItem> mediaItems = null;
    /**
     * Holds at most 20 entries; storing a 21st distinct key evicts the least recently used one.
     */
    private static CountCache flagCache = new CountCache();
    /**
     * Only key presence matters: markFlag stores true, unmarkFlag removes the key and hasFlag
     * tests for a non-null entry.
     */
    private static BooleanLruCache cacheFlag = new BooleanLruCache();

    public static void playFromList(Activity act, List<VideoModel> playParamsList,
                                    int playParamsListIndex, int requestCode) {
        // Large lists are kept in a static field instead of the intent extras.
        if (playParamsList.size() > 40) {
            // A null list fails earlier at size(), and an index outside the list throws
            // IndexOutOfBoundsException before anything launches. Example: 50 items with index 3
            // put item 3 in the intent and a copy of all 50 items in videoItems.
            VideoModel item = playParamsList.get(playParamsListIndex);
            videoItems = new ArrayList<>(playParamsList);
            Intent intent = new Intent(act, PlayerActivityV2.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("playParams", item);
            act.startActivityForResult(intent, requestCode);
            // Together with FLAG_ACTIVITY_NO_ANIMATION this suppresses the opening transition, in
            // both branches.
            act.overridePendingTransition(0, 0);
        } else {
            Intent intent = new Intent(act, PlayerActivityV2.class);
            // The cast needs a Serializable list implementation such as ArrayList; any other List
            // type throws ClassCastException. The index goes into the intent unchecked.
            intent.putExtra("playParamsList", (Serializable) playParamsList);
            intent.putExtra("playParamsListIndex", playParamsListIndex);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            act.startActivityForResult(intent, requestCode);
            act.overridePendingTransition(0, 0);
        }
    }

    public static void startPlayer(Context context, VideoModel item) {
        startPlayerForResult(context, item, 0);
    }

    public static void startPlayerForResult(Context context, VideoModel item, int requestCode) {
        startPlayerInternal(context, item, requestCode, null, 0);
    }

    public static void startPlayerWithFlags(Context context, VideoModel item, int requestCode, int flags) {
        startPlayerInternal(context, item, requestCode, null, flags);
    }

    public static void startPlayerWithBundle(Context context, VideoModel item, int requestCode, Bundle extras) {
        startPlayerInternal(context, item, requestCode, extras, 0);
    }

    public static void startPlayerInternal(Context context, VideoModel item, int requestCode, @Nullable Bundle extras, int flags) {
        // When this returns false for the video id, nothing is launched and the caller gets no
        // signal.
        if (!FragmentStack.finishPreviousByKey(item.getVideoId())) {
            return;
        }
        Intent intent = new Intent(context, PlayerActivityV2.class);
        intent.putExtra("playParams", item);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // putExtras runs after playParams is set, so a playParams key in extras replaces the given
        // item.
        if (extras != null) {
            intent.putExtras(extras);
        }

        // An Activity context always uses startActivityForResult and ignores the flags argument;
        // only other contexts use flags.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else if (flags > 0) {
            // Positive flags replace FLAG_ACTIVITY_NEW_TASK instead of adding to it, so these
            // callers must include it themselves, since a start from a non-Activity context
            // without it throws. Zero or negative flags take the NEW_TASK branch below.
            intent.addFlags(flags);
            context.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    /**
     * Unlike startPlayerInternal, this always starts in a new task, skips the FragmentStack check
     * and asks for no result.
     */
    public static void startPlayerWithPlaylists(Context context, VideoModel item, List<BbMediaItem> mediaItems, List<VideoModel> videoItems) {
        // A null or empty list skips the copy and keeps the previous static list.
        if (mediaItems != null && !mediaItems.isEmpty()) {
            PlayerLauncher.mediaItems = new ArrayList<>(mediaItems);
        }

        if (videoItems != null && !videoItems.isEmpty()) {
            PlayerLauncher.videoItems = new ArrayList<>(videoItems);
        }

        Intent intent = new Intent(context, PlayerActivityV2.class);
        intent.putExtra("playParams", item);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Keeps a video's play position (ms) under its id, for the last 20 videos; getSupportLevel
     * reads it back when the video plays again. Null or empty ids are ignored.
     */
    public static void onPlayEvent(String key, int value) {
        if (!TextUtils.isEmpty(key)) {
            flagCache.put(key, value);
        }
    }

    /**
     * Returns 0 for a null or empty key, an unknown key or an evicted one, so a stored 0 cannot be
     * told apart from a missing entry. A hit also marks the key as recently used.
     */
    public static int getSupportLevel(String key) {
        Integer value = TextUtils.isEmpty(key) ? null : flagCache.get(key);
        return value != null ? value : 0;
    }

    public static void markFlag(@NonNull String key) {
        if (!TextUtils.isEmpty(key)) {
            cacheFlag.put(key, true);
        }

    }

    public static void unmarkFlag(@NonNull String key) {
        if (!TextUtils.isEmpty(key)) {
            cacheFlag.remove(key);
        }

    }

    public static boolean hasFlag(@NonNull String key) {
        return !TextUtils.isEmpty(key) && cacheFlag.get(key) != null;
    }

    /**
     * Empties both caches but leaves videoItems and mediaItems as they are.
     */
    public static void clearCaches() {
        flagCache.evictAll();
        cacheFlag.evictAll();
    }

    public static void reportVideoPlay(String videoId, String contentId, String recType, String oriRecType, int recSource, String extraRecField) {
        // Final because the failure callback serializes this same map.
        final Map<String, String> params = new HashMap<>();
        params.put("videoId", videoId);
        params.put("contentId", contentId);
        // recType becomes "" when null or empty, but oriRecType falls back to the raw recType:
        // extraRecField "x" gives "x", while an empty extraRecField with a null recType leaves
        // oriRecType null.
        params.put("recType", TextUtils.isEmpty(recType) ? "" : recType);
        params.put("oriRecType", TextUtils.isEmpty(extraRecField) ? recType : extraRecField);
        params.put("source", String.valueOf(recSource));
        PostRequest request = NetGo.post(UrlConfig.AppApiUrls.HistoryDownloadAddUrl).requestType(0x2).addParams(params);
        StringCallback callback = new StringCallback() {
            @Override
            public void onFailure(NetException error) {
                // Keep the report so it can be resent later.
                AdStatsRecord record = new AdStatsRecord();
                record.setContent(new JSONObject(params).toString());
                record.setType(5);

                try {
                    // A save failure is only printed, so that report is lost.
                    record.save();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onSuccess(NetResponse<String> response) {
            }
        };
        request.enqueue(callback);
    }

    public static void resendStatRecord(final AdStatsRecord record) {
        // The record is left stored and unchanged, not deleted, when its content is empty or does
        // not parse into a non-empty map.
        if (TextUtils.isEmpty(record.getContent())) {
            return;
        }

        Map<String, String> params = StringUtils.getMapForJson(record.getContent());
        if (params == null || params.isEmpty()) {
            return;
        }

        // Uses the same URL and request type as reportVideoPlay and never checks the record's
        // type, so the caller decides which records to pass.
        PostRequest request = NetGo.post(UrlConfig.AppApiUrls.HistoryDownloadAddUrl).requestType(0x2).addParams(params);
        request.enqueue(new StringCallback() {
            @Override
            public void onFailure(NetException error) {
                // No retry limit applies here; the count just grows with each failure.
                record.setFailCount(record.getFailCount() + 1);
                record.update();
            }

            @Override
            public void onSuccess(NetResponse<String> response) {
                record.delete();
            }
        });
    }

    /**
     * Builds list from the keys and clist from the values in one pass, so slot n of each belongs
     * to the same entry, in the map's iteration order. Example: {a=x, b=null} gives list "a|b" and
     * clist "x|". A null or empty map sends nothing, and the callback is never called.
     */
    public static void postVideoIds(Map<String, String> videoIdMap, StringCallback callback) {
        if (videoIdMap != null && !videoIdMap.isEmpty()) {
            StringBuilder keys = new StringBuilder();
            StringBuilder values = new StringBuilder();

            for (Map.Entry<String, String> entry : videoIdMap.entrySet()) {
                keys.append(entry.getKey()).append("|");
                String value = entry.getValue();
                if (TextUtils.isEmpty(value)) {
                    // An empty value still takes its slot, so the two lists stay the same length.
                    value = "";
                }

                values.append(value).append("|");
            }

            Map<String, String> params = new HashMap<>();
            // substring drops the trailing separator; the map is non-empty here, so each builder
            // holds at least one character.
            params.put("list", keys.toString().substring(0, keys.length() - 1));
            params.put("clist", values.toString().substring(0, values.length() - 1));
            // Sets request type 0, while postVideoIdsTo sets none and so uses NetGo's default.
            PostRequest request = NetGo.post(UrlConfig.AppApiUrls.HistoryVideoDelsUrl).requestType(0).addParams(params);
            request.enqueue(callback);
        }
    }

    /**
     * Nothing is sent for an empty videoId; true posts to the favorite-add URL and false to the
     * favorite-delete URL.
     */
    public static void reportRecommendAction(@NonNull String videoId, @Nullable String recType, boolean isFavorite) {
        if (!TextUtils.isEmpty(videoId)) {
            if (isFavorite) {
                sendInterest(videoId, recType);
            } else {
                sendUninterest(videoId, recType);
            }
        }
    }

    private static void sendInterest(String videoId, String recType) {
        if (!TextUtils.isEmpty(videoId)) {
            Map<String, String> params = new HashMap<>();
            params.put("videoId", videoId);
            params.put("recType", TextUtils.isEmpty(recType) ? "" : recType);
            PostRequest request = NetGo.post(UrlConfig.AppApiUrls.FavoriteVideoAddUrl).requestType(0x2).addParams(params);
            // With no callback, the response and any failure are ignored, and nothing is saved for
            // resending.
            request.enqueue(null);
        }
    }

    private static void sendUninterest(String videoId, String recType) {
        if (!TextUtils.isEmpty(videoId)) {
            Map<String, String> params = new HashMap<>();
            params.put("videoId", videoId);
            params.put("recType", TextUtils.isEmpty(recType) ? "" : recType);
            PostRequest request = NetGo.post(UrlConfig.AppApiUrls.FavoriteVideoDelUrl).requestType(0x2).addParams(params);
            request.enqueue(null);
        }
    }

    /**
     * Uses the same list and clist encoding as postVideoIds, but for a URL the caller chooses.
     */
    public static void postVideoIdsTo(String url, Map<String, String> videoIdMap, StringCallback callback) {
        if (videoIdMap == null || videoIdMap.isEmpty()) {
            return;
        }

        StringBuilder keys = new StringBuilder();
        StringBuilder values = new StringBuilder();

        for (Map.Entry<String, String> entry : videoIdMap.entrySet()) {
            keys.append(entry.getKey()).append("|");
            String value = entry.getValue();
            if (TextUtils.isEmpty(value)) {
                value = "";
            }

            values.append(value).append("|");
        }

        Map<String, String> params = new HashMap<>();
        params.put("list", keys.toString().substring(0, keys.length() - 1));
        params.put("clist", values.toString().substring(0, values.length() - 1));
        NetGo.post(url).addParams(params).enqueue(callback);
    }

    public static void shareVideoFile(Context context, String videoFilePath) {
        // Does nothing for a null context, an empty path or a missing file.
        if (context != null && !TextUtils.isEmpty(videoFilePath)) {
            File file;
            try {
                file = new File(videoFilePath);
                if (!file.exists()) {
                    return;
                }
            } catch (Exception e) {
                return;
            }

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("video/*");
            Uri uri = Uri.fromFile(file);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                // Any launch failure, such as no app being able to handle the intent, is
                // swallowed, so the user sees nothing.
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_choice)));
            } catch (Exception ex) {
            }

        }
    }

    public static void shareVideoToComponent(Context context, String videoFilePath, String packageName, String activityName) {
        // All four arguments are required; if any is missing nothing happens, not even the chooser
        // fallback.
        if (context != null && !TextUtils.isEmpty(videoFilePath) && !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(activityName)) {
            File file;
            try {
                file = new File(videoFilePath);
                if (!file.exists()) {
                    return;
                }
            } catch (Exception e) {
                return;
            }

            Intent intent = new Intent(Intent.ACTION_SEND);
            // The explicit component bypasses the chooser, which is used only if this start
            // throws.
            intent.setComponent(new ComponentName(packageName, activityName));
            intent.setType("video/*");
            Uri uri = Uri.fromFile(file);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                context.startActivity(intent);
            } catch (Exception ex) {
                // Fall back to the system chooser.
                shareVideoFile(context, videoFilePath);
            }

        }
    }

    private static List<ResolveInfo> queryShareTargets(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("video/*");
        PackageManager packageManager = context.getPackageManager();
        return packageManager.queryIntentActivities(intent, 0);
    }

    public static int getPlayTypeOf(PlayDataCenter dataCenter) {
        // Returns 0 when dataCenter or its active video is null, otherwise the active video's
        // download state.
        return dataCenter != null && dataCenter.getActiveVideo() != null ? getDownloadState(dataCenter.getActiveVideo()) : 0;
    }

    // 0: local or not downloadable, 1: not downloaded, 2: downloaded
    public static int getDownloadState(VideoModel videoModel) {
        int state = 0;
        // A null videoModel throws here, and any nonzero getDownload value marks the video as
        // downloadable.
        if (videoModel.getVideoType() != VideoType.LocalVideo && videoModel.getDownload() != 0) {
            DownloadManager2 downloadManager = (DownloadManager2) ComponentManager.getInstance().getComponent("component.bobo.download");
            if (downloadManager != null) {
                state = downloadManager.isDownloaded(videoModel.getVideoId()) ? 2 : 1;
            } else {
                // Without the download component, the video counts as not downloaded.
                state = 1;
            }
        }

        return state;
    }

    public static boolean isTsSupported() {
        // Requires API 16 or later, checkPhoneIsSupportTs not equal to -1 and
        // checkPhoneIsSupportTsTryTime at most 3. Both default to 0, so an unset config counts as
        // supported, while a try time of 4 returns false.
        return Build.VERSION.SDK_INT >= 16 && ConfigManager.getInstance().getInt("checkPhoneIsSupportTs", 0) != -1 && ConfigManager.getInstance().getInt("checkPhoneIsSupportTsTryTime", 0) <= 3;
    }

    public static boolean checkNetworkWithTip() {
        return checkNetworkAvailable(true);
    }

    public static boolean checkNetworkAvailable(boolean showTip) {
        boolean available = true;
        NetWorkTypeUtils.NetworkStatus networkStatus = NetWorkTypeUtils.getNetworkStatus(AppContextHolder.getContext());
        // Only NetworkStatus.OFF counts as unavailable; every other status returns true.
        if (networkStatus == NetWorkTypeUtils.NetworkStatus.OFF) {
            if (showTip) {
                PromptManager.getInstance().showMessage(AppContextHolder.getContext(), AppContextHolder.getContext().getString(R.string.net_tip_no_connect));
            }
            available = false;
        }

        return available;
    }

    @Deprecated
    public static void exitPlayer(Activity activity) {
        // The feed player is stopped for this activity only while PushClient reports not visible.
        if (!PushClient.shared().isVisible()) {
            FeedPlayerManager.getInstance().stopContext((Context) activity);
        }

        // setResult must come before finish for code 200 to reach the caller.
        activity.setResult(200);
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    public static boolean canAutoPlay() {
        // Fixed value with no config lookup, like isPipEnabled and supportsNextLoop; isLiveMode
        // and isAlternateMode are likewise fixed at false.
        return true;
    }

    /**
     * Whether a video may go on playing in the floating mini player.
     */
    public static boolean isPipEnabled() {
        return true;
    }

    /**
     * A downloaded (local) video can be played while its file is still on the device.
     */
    public static boolean isValidLocalVideo(VideoModel videoModel) {
        String path = videoModel != null ? videoModel.getLocalVideoPath() : null;
        // A null model or an empty path returns false without touching the file system.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean isLiveMode() {
        return false;
    }

    public static boolean isAlternateMode() {
        return false;
    }

    public static boolean isLiveVideo(VideoModel videoModel) {
        // False for a null model.
        return videoModel != null && videoModel.getMediaType() == 2;
    }

    /**
     * Two conditions must both hold: pre-caching is enabled and soft decoding is on. With the
     * feature gate on, the MP4 switches decide enablement; with it off, the preCache component
     * decides, and a missing component means false.
     */
    public static boolean shouldPreCache() {
        boolean result = false;
        boolean enabled;
        if (FeatureGate.isPreCacheFeatureEnabled()) {
            enabled = isPreCacheMp4Enabled();
        } else {
            PreCacheManager manager = (PreCacheManager) ComponentManager.getInstance().getComponent("component.bobo.preCache");
            enabled = manager != null && manager.isEnabled();
        }

        // Example: gate on, remote switch true and preference unset give enabled true, yet soft
        // decoding off still returns false.
        if (enabled && MediaPlayerFactory.isSoftDecodeEnabled()) {
            result = true;
        }

        return result;
    }

    private static boolean isPreCacheMp4Enabled() {
        // This starting value is always overwritten by one of the branches below.
        boolean enabled = true;
        // When debugging is enabled and the override is set, the debug value wins over both remote
        // config and the user preference.
        if (DebugConfig.isEnabled() && DebugConfig.isMp4Override()) {
            enabled = DebugConfig.getMp4Value();
        } else {
            // The remote switch defaults to false, so an unset remote config disables it; only
            // when it is true is the user preference read, and that defaults to true.
            enabled = RemoteConfig.getInstance().getBoolean("kg_mp4_switch", false);
            if (enabled) {
                enabled = PreferenceStore.getInstance().getBoolean("play_setting_pre_cache_mp4", true);
            }
        }

        return enabled;
    }

    public static boolean supportsNextLoop() {
        return true;
    }

}
