/*
 * Picks the video to play after the current one and fetches it in the background or on user
 * request. The player feeds it the duration through setCurrentPosition, progress ticks through
 * onPlaybackProgress, and each new video through onVideoChanged, which builds the ID history that
 * requests are made from. requestNext either asks the MediaPlayListPresenter for the topic
 * playlist, answered in PlayListListener, or posts a single next-play request, answered in
 * NextVideoCallback. Both paths end in onNextItemResult, which stores currentItem, may preload it
 * and notifies AutoPlayCallback. reset re-arms the one-shot request flags and cancels an in-flight
 * post between videos.
 */
package com.kg.v1.logic;

import android.content.Context;
import android.text.TextUtils;

import com.mirovex.commponent.feedplayer.VideoType;
import com.mirovex.v3.model.media.BbMediaItem;
import com.kg.v1.channel.ChannelHelper;
import com.kg.v1.player.model.VideoModel;
import com.kg.v1.player.playlist.MediaPlayListPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adolescent.AdolescentModeHelper;
import api.ApiUrls.VideoApiUrls;
import appcontext.AppContextHolder;
import cache.CacheConfig;
import app.feed.FeedCardParser;
import config.ConfigManager;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.net.NetWorkTypeUtils;

/**
 * 自动播放的获取逻辑
 */
public class AutoPlayNextWorker {

  private static final String TAG = "AutoPlayNextWorker";
  private static final String REQUEST_TAG = "V_auto_play";
  /**
   * Read and cleared in onVideoChanged: when true the incoming video continues the current
   * history, when false the history is restarted.
   */
  public static boolean autoStarting = false;

  /**
   * Holds the value given to setCurrentPosition, which onPlaybackProgress uses as the end point in
   * milliseconds.
   */
  private int currentPosition;
  private BbMediaItem currentItem;
  private AutoPlayCallback callback;
  /**
   * requestSent makes the near-end request fire once per video; requestFinished becomes true when
   * that request has a result, and onUserRequestNext checks it.
   */
  private boolean requestSent = false;
  private boolean requestFinished = false;
  private String recType;
  private int origin;
  /**
   * 20 marks the near-end request and 21 the user request; it stays -1 until one of them runs and
   * is copied onto the result item.
   */
  private int statisticReason = -1;
  /**
   * The three lists are appended together, so one index refers to one video; topicIds holds ""
   * when a video has no topic.
   */
  private List<String> videoIds = new ArrayList<>();
  private List<String> contentIds = new ArrayList<>();
  private List<String> topicIds = new ArrayList<>();

  private MediaPlayListPresenter playList;
  private MediaPlayListPresenter.PlayListCallback playListCallback;
  private boolean playListFirstRequest;
  /**
   * Holds the userAction flag for the playlist path, because the PlayListListener callbacks do not
   * carry it.
   */
  private boolean pendingAuto;

  public interface AutoPlayCallback {
    boolean shouldPreloadNext();

    void onNextItemReady();

    void onNextItemFailed();

    int getSource();

    boolean isAutoPlayNextAllowed();
  }

  public AutoPlayNextWorker(Context context, int from, AutoPlayCallback callback) {
    this.callback = callback;
    this.origin = from;
    this.playListCallback = new PlayListListener();
  }

  public void setPlayList(MediaPlayListPresenter controller) {
    this.playList = controller;
    if (this.playList != null) {
      this.playList.addCallback(this.playListCallback);
    }
  }

  /**
   * With a duration of 180000 and a position of 171000 the gap is 9000 < 10000, so the request
   * starts once. setCurrentPosition must come first: with the field still 0 the difference is not
   * positive and the request fires on the first tick.
   */
  public void onPlaybackProgress(int position) {
    if (!requestSent
            && currentPosition - position < 10 * 1000
            && callback != null && callback.shouldPreloadNext()) {
      statisticReason = 20;
      requestSent = true;
      requestNext(false);
    }
  }

  public void setCurrentPosition(int duration) {
    currentPosition = duration;
  }

  /**
   * The ID history is kept, so a continued auto-play chain survives between videos.
   */
  public void reset() {
    currentPosition = 0;
    requestSent = false;
    requestFinished = false;
    currentItem = null;
    NetGo.cancel(REQUEST_TAG, 0);
  }

  public BbMediaItem getCurrentItem() {
    return currentItem;
  }

  public void onVideoChanged(VideoModel video) {
    if (video == null) {
      return;
    }

    // An ad or a video with no ID empties only contentIds, which makes a following
    // requestVideoInfo skip its request.
    if (TextUtils.isEmpty(video.getVideoId()) || video.getVideoType() == VideoType.ADVideo) {
      contentIds.clear();
      return;
    }

    if (video.getVideoType() == VideoType.LocalVideo
            && !PlayerLauncher.isLiveVideo(video)) {
      return;
    }

    // 已经收到了自动播放的视频, 这次不算在用户的播放列表里面
    if (DebugLog.isDebug()) {
      DebugLog.d(TAG, "is auto start = " + autoStarting);
    }
    if (autoStarting) {
      autoStarting = false;
    } else {
      // 用户自己切换的播放列表
      videoIds.clear();
      contentIds.clear();
      topicIds.clear();
    }

    // 使用最后一个的RecType
    this.recType = video.getRecType();
    // A video already in the history is not added again, so the lists keep first-seen order
    // without duplicates.
    if (!videoIds.contains(video.getVideoId())) {
      videoIds.add(video.getVideoId());
      contentIds.add(video.getContentId());
      String topicId = TextUtils.isEmpty(video.getTopicId()) ? "" : video.getTopicId();
      topicIds.add(topicId);
    }

    if (playList != null) {
      playList.onAutoPlayVideo(video.getBbMediaItem());
    }
  }

  /**
   * While the near-end request is still pending, a user request is dropped and that request's
   * result is used instead.
   */
  public void onUserRequestNext() {
    if (requestSent && !requestFinished) {
      if (DebugLog.isDebug()) {
        DebugLog.w(TAG, "userRequestNextVideoData "
                + "haveSendRequest = " + requestSent
                + "; requestFinish = " + requestFinished);
      }
      return;
    }
    statisticReason = 21;
    requestNext(true);
  }


  /**
   * A user request skips the auto-play checks. A refused background request sets requestFinished,
   * so a later user request is not blocked. The topic playlist is used only when the feature is
   * on, the last video has a topic, and a presenter is attached and not loading.
   */
  private void requestNext(boolean userAction) {
    if (!userAction && !isAutoPlayAllowed()) {
      requestFinished = true;
      if (DebugLog.isDebug()) {
        DebugLog.d(TAG, "not allow auto start");
      }
      return;
    }
    String topicId = null;
    if (topicIds != null && !topicIds.isEmpty()) {
      topicId = topicIds.get(topicIds.size() - 1);
    }
    if (ChannelHelper.isPlayListEnabled() && !TextUtils.isEmpty(topicId) && playList != null && !playList.isLoading()) {
      pendingAuto = userAction;
      requestPlayList(topicId);
    } else {
      requestVideoInfo(userAction);
    }
  }

  /**
   * If the presenter's list is empty, it is seeded with the last video and topic and asked for
   * both directions; otherwise it is asked for the next page, and a result of none is reported as
   * a failure. videoIds is not empty here, because a non-empty topicId comes from topicIds, which
   * only grows alongside videoIds.
   */
  private void requestPlayList(String topicId) {
    playListFirstRequest = playList.isPlayListEmpty();
    if (DebugLog.isDebug()) {
      DebugLog.d(TAG, "requestMediaPlayList isPlayListFirstRequest = " + playListFirstRequest);
    }
    if (playListFirstRequest) {
      String videoId = videoIds.get(videoIds.size() - 1);
      playList.setCurrentPlayVideoId(videoId, topicId);
      playList.requestPlayList("both", MediaPlayListPresenter.FROM_SOURCE_1);
    } else {
      if (playList.hasNext()) {
        playList.requestPlayList("next", MediaPlayListPresenter.FROM_SOURCE_1);
      } else {
        onNextItemResult(pendingAuto, null);
      }
    }
  }

  /**
   * The flag is true for a user request. With no history, a user request is reported as a failure
   * at once, while a background one returns without any result.
   */
  private void requestVideoInfo(boolean autoPlay) {
    if (videoIds.isEmpty() || contentIds.isEmpty()) {
      DebugLog.w(TAG, "requestVideoInfo ignore " + autoPlay);
      if (autoPlay) {
        onNextItemResult(true, null);
      }
      return;
    }

    // The joined list, for example "a,b" for two IDs, is only logged; the request sends just the
    // last ID.
    StringBuilder contents = new StringBuilder();
    final int size = videoIds.size();
    for (int i = 0; i < size; i++) {
      contents.append(videoIds.get(i));
      if (i < size - 1) {
        contents.append(",");
      }
    }

    String url = VideoApiUrls.NextPlayUrl;
    Map<String, Object> parameters = new HashMap<>();
    parameters.put("videoId", videoIds.get(videoIds.size() - 1));
    // topic分享继续播放
    if (topicIds != null && !topicIds.isEmpty() &&
            ConfigManager.getInstance().getBoolean("bb_next_play_topic_switch", false)) {
      parameters.put("topicId", topicIds.get(topicIds.size() - 1));
    }
    // Falls back to 0 when no callback was given.
    int source = callback != null ? callback.getSource() : 0;
    parameters.put("source", String.valueOf(source));
    if (DebugLog.isDebug()) {
      DebugLog.d(TAG, "statistics source = " + source);
      DebugLog.d(TAG, "statistics reasonScore = " + recType);
      DebugLog.d(TAG, "statistics videoIds = " + contents);
    }
    final NextVideoCallback callBack = new NextVideoCallback(autoPlay);

    NetGo.post(url).addObjectParams(parameters)
            .tag(REQUEST_TAG)
            .requestType(0)
            .enqueue(callBack);
  }

  /**
   * Only loads tagged FROM_SOURCE_1 are handled, because the presenter may also load for other
   * callers.
   */
  private class PlayListListener implements MediaPlayListPresenter.PlayListCallback {


    @Override
    public void onPlayListLoaded(List<BbMediaItem> list, int from) {
      if (from != MediaPlayListPresenter.FROM_SOURCE_1) {
        return;
      }
      if (DebugLog.isDebug()) {
        DebugLog.d(TAG, "isPlayListFirstRequest = " + playListFirstRequest);
      }
      if (list != null && !list.isEmpty()) {
        // On the first load, if the current video is the last in the list there is nothing after
        // it, so a failure is reported.
        if (playListFirstRequest && playList.isCurrentLast()) {
          onNextItemResult(pendingAuto, null);
        } else {
          BbMediaItem item;
          // 取第一次请求播放列表的第一个有效视频
          if (playListFirstRequest) {
            item = playList.getNextVideo();
          } else {
            // 取第二次及之后的playlist的第一个
            item = list.get(0);
          }

          // If the playlist gives no usable item, the single-video request is tried instead.
          if (item == null) {
            requestVideoInfo(pendingAuto);
          } else {
            if (DebugLog.isDebug()) {
              DebugLog.d(TAG, "title = " + item.getTitle());
            }
            onNextItemResult(pendingAuto, item);
          }
        }
      } else if (playListFirstRequest) {
        // 走老的单个获取视频URL的流程
        requestVideoInfo(pendingAuto);
      } else {
        onNextItemResult(pendingAuto, null);
      }
    }

    @Override
    public void onPlayListError(NetException exception, int from) {
      if (from != MediaPlayListPresenter.FROM_SOURCE_1) {
        return;
      }

      // A failed first playlist load falls back to the single-video request; a failed later page
      // is reported as a failure.
      if (playListFirstRequest) {
        // 走老的单个获取视频URL的流程
        requestVideoInfo(pendingAuto);
      } else {
        onNextItemResult(pendingAuto, null);
      }
    }
  }

  /**
   * Parses the response body into one media item and marks its origin as 20; onNextItemResult then
   * sets origin 77 instead when the worker was built with from 5.
   */
  private class NextVideoCallback extends StringCallback {
    boolean autoStart;

    NextVideoCallback(boolean autoStart) {
      this.autoStart = autoStart;
    }

    @Override
    public void onSuccess(NetResponse<String> response) {
      final String body = response == null ? null : response.getBody();
      BbMediaItem nextItem = FeedCardParser.parseSingleMedia(body);
      if (nextItem != null) {
        nextItem.setStatisticOriginFromSource(20);
      }
      onNextItemResult(autoStart, nextItem);
    }

    @Override
    public void onFailure(NetException exception) {
      onNextItemResult(autoStart, null);
    }
  }


  /**
   * requestFinished is set only when the near-end request was sent, so the guard in
   * onUserRequestNext releases. An item that fails checkAvailable is cleared, so getCurrentItem
   * returns null after a failure.
   */
  private void onNextItemResult(boolean autoStart, BbMediaItem item) {
    if (DebugLog.isDebug()) {
      DebugLog.d(TAG, "result = " + item);
    }
    if (requestSent) {
      requestFinished = true;
    }

    currentItem = item;
    // 如果不是主动请求下个视频，则做短期预取
    if (!autoStart && currentItem != null && BbMediaItem.checkAvailable(currentItem)) {
      List<BbMediaItem> videos = new ArrayList<>();
      videos.add(currentItem);
      CacheConfig.getInstance().preload(videos);
    }

    if (currentItem == null || !BbMediaItem.checkAvailable(currentItem)) {
      currentItem = null;
      if (callback != null) {
        callback.onNextItemFailed();
      }
    } else {
      currentItem.setStatisticFromSource(statisticReason);
      currentItem.setStatisticOriginFromSource(
              origin == 5 ?
                      77 :
                      currentItem.getStatisticOriginFromSource());
      if (callback != null) {
        callback.onNextItemReady();
      }
    }
  }

  /**
   * The checks run in order: adolescent monitoring, then the callback, then the continue-play
   * switch. auto_play_ctrl 0 allows Wi-Fi only and 1 allows any network; any other value,
   * including the default 2, refuses.
   */
  private boolean isAutoPlayAllowed() {
    if (AdolescentModeHelper.getInstance().isMonitoringEnabled()) {
      return false;
    }
    // 不允许下个视频自动播放
    if (callback != null && !callback.isAutoPlayNextAllowed()) {
      return false;
    }
    if (!ConfigManager.getInstance().getBoolean("is_auto_continue_play", true)) {
      return false;
    }
    int autoPlayCtrl = ConfigManager.getInstance().getInt("auto_play_ctrl", 2);
    switch (autoPlayCtrl) {
      case 0:
        // 仅WIFI下自动播放
        switch (NetWorkTypeUtils.getNetworkStatus(AppContextHolder.getAppContext())) {
          case WIFI:
            return true;
          default:
            return false;
        }
      case 1:
        return true;
      default:
        return false;
    }
  }

}
