/*
 * Shows a video's featured comments one at a time over the player, moving to the next every
 * SHOW_MILLIS while scrolling is on. setMediaInfo picks the video and resets all state when the id
 * changes. startAutoScroll, also reached through onPlayStart and resumeScroll, loads the comments
 * once and starts the showNext chain on the main looper; the pause calls stop that chain. A load
 * answer is kept only if no reset has happened since it was sent, which loadGeneration tracks. A
 * tap on the text flips the shown comment's like flag and reports it to the Callback.
 */
package com.kg.v1.comment.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirovex.v3.model.comment.CommentBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.UrlConfig;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

/**
 * The comments that scroll over a playing video, one at a time: the video's featured comments
 * are loaded from the server and each is shown for a few seconds while the video plays. A tap on
 * the shown comment likes it, or takes the like back, through the callback. A comment the user
 * sends is shown next.
 */
public class AutoScrollViewController extends LinearLayout implements View.OnClickListener {

    /** The card that hosts the comments. */
    public interface Callback {
        void onCommentSupport(CommentBean commentBean, boolean isSupport);

        boolean isVisibleToUser();
    }

    /** The player page that hosts the comments. */
    public interface AutoScrollListener {
        void onCommentSupport(CommentBean commentBean, boolean support);
    }

    /**
     * 3000 ms, so a list of four comments comes round again after twelve seconds.
     */
    static final long SHOW_MILLIS = 3000;

    /**
     * Bound to the main looper, so showNext always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<CommentBean> comments = new ArrayList<>();
    private final TextView commentView;
    private Callback callback;
    private String mediaId;
    private boolean noComments;
    /**
     * Set as soon as a request goes out, and kept after a success even if the list came back
     * empty; only a failed load or a reset clears it.
     */
    private boolean loaded;
    private boolean scrolling;
    private boolean allowShow = true;
    /**
     * Index of the comment the next tick shows; it can equal comments.size(), and showNext then
     * wraps to 0.
     */
    private int next;
    /**
     * The comment on screen now; it is null after a reset until the first tick, and show() and
     * onClick check it.
     */
    private CommentBean shown;
    /**
     * Bumped by each reset; a load answer that carries an older value belongs to a previous video
     * and is dropped.
     */
    private int loadGeneration;

    private final Runnable showNext = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting ends the chain, so an empty list stops it, and only a
            // load success, insertComment or a new start posts it again.
            if (!scrolling || comments.isEmpty()) {
                return;
            }
            // With three comments the ticks show indices 0, 1, 2, 0, 1 and so on.
            if (next >= comments.size()) {
                next = 0;
            }
            shown = comments.get(next++);
            commentView.setText(shown.getComment());
            // allowShow is read on every tick, so after setAllowCommentShow(true) the bar
            // reappears with the next comment.
            setVisibility(allowShow ? VISIBLE : GONE);
            handler.postDelayed(this, SHOW_MILLIS);
        }
    };

    public AutoScrollViewController(Context context) {
        this(context, null);
    }

    public AutoScrollViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
        commentView = new TextView(context);
        addView(commentView);
        commentView.setOnClickListener(this);
        setVisibility(GONE);
    }

    public void setAutoScrollViewControllerCallback(Callback callback) {
        this.callback = callback;
    }

    /** A new video: its comments are loaded when scrolling starts. */
    public void setMediaInfo(String mediaId, boolean noCommentSupport) {
        // The same id again only updates the no-comments flag; a new id drops the old video's
        // comments and any load still in flight.
        if (!TextUtils.equals(this.mediaId, mediaId)) {
            reset();
            this.mediaId = mediaId;
        }
        this.noComments = noCommentSupport;
    }

    public void setVideoInfo(String videoId, boolean isDisable) {
        setMediaInfo(videoId, isDisable);
    }

    public void setStatisticInfo(int statisticFrom, int mediaType, String channelId) {
    }

    public boolean needsLoad() {
        return !loaded && !noComments && !TextUtils.isEmpty(mediaId);
    }

    public void loadComments() {
        if (!needsLoad()) {
            return;
        }
        // Set before the answer arrives, so a second call made while the request is in flight
        // sends nothing.
        loaded = true;
        final String requested = mediaId;
        final int generation = loadGeneration;
        Map<String, Object> params = new HashMap<>();
        params.put("videoId", requested);
        params.put("type", "3");
        NetGo.post(UrlConfig.AppApiUrls.GodCommentUrl).addObjectParams(params).requestType(0)
                .enqueue(new StringCallback() {
                    @Override
                    public void onSuccess(NetResponse<String> response) {
                        if (generation == loadGeneration) {
                            // Appended, so a comment the user inserted before the answer arrived
                            // stays ahead of the loaded ones.
                            comments.addAll(parse(response == null ? null : response.getBody()));
                            if (scrolling) {
                                // Removing before posting keeps a single chain; posting also
                                // restarts a chain that stopped on an empty list, so the next
                                // comment shows at once.
                                handler.removeCallbacks(showNext);
                                handler.post(showNext);
                            }
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        if (generation == loadGeneration) {
                            // Lets the next start or onPrepared try again.
                            loaded = false;
                        }
                    }
                });
    }

    /** The comments of a "A0000" answer's data.list, each with its id, text, writer and video. */
    static List<CommentBean> parse(String body) {
        List<CommentBean> list = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(body);
            JSONArray items = "A0000".equals(object.optString("code")) && object.optJSONObject("data") != null
                    ? object.optJSONObject("data").optJSONArray("list") : null;
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                CommentBean commentBean = new CommentBean();
                commentBean.setCmtId(item.optString("cmtId"));
                commentBean.setComment(item.optString("comment"));
                commentBean.setUserId(item.optString("userId"));
                commentBean.setVideoId(item.optString("videoId"));
                commentBean.setUp(item.optInt("up"));
                // Only an isUp of exactly 1 counts as liked; a missing field reads as 0.
                commentBean.setSupport(item.optInt("isUp") == 1);
                list.add(commentBean);
            }
        } catch (Exception e) {
            // A null or malformed body, or any bad item, gives an empty list, even when some items
            // were read first.
            list.clear();
        }
        return list;
    }

    public boolean canStartScroll() {
        return !noComments && !TextUtils.isEmpty(mediaId);
    }

    public void startAutoScroll() {
        if (!canStartScroll()) {
            return;
        }
        // Scrolling starts even while the list is still empty; the load success then restarts the
        // chain.
        loadComments();
        scrolling = true;
        handler.removeCallbacks(showNext);
        handler.post(showNext);
    }

    public void resumeScroll() {
        startAutoScroll();
    }

    public void onPrepared() {
        loadComments();
    }

    public void onPlayStart() {
        startAutoScroll();
    }

    public void onPlayPause() {
        pauseScroll();
    }

    public void pauseScroll() {
        // The list, next and shown are kept, so a later start continues with the following
        // comment.
        scrolling = false;
        handler.removeCallbacks(showNext);
    }

    public void onPlayComplete() {
        pauseScroll();
        setVisibility(GONE);
    }

    public void onListScroll() {
        pauseScroll();
    }

    public void show() {
        allowShow = true;
        // Nothing is made visible before a comment has been shown, so an empty bar never appears.
        if (shown != null) {
            setVisibility(VISIBLE);
        }
    }

    public void setAllowCommentShow(boolean allow) {
        allowShow = allow;
        if (!allow) {
            setVisibility(GONE);
        }
    }

    public void setCommentVisible(boolean visible) {
        if (visible) {
            show();
        } else {
            setAllowCommentShow(false);
        }
    }

    /** The user's own comment is shown next. */
    public void insertComment(CommentBean commentBean) {
        // next points just past the comment on screen, so inserting there makes the new comment
        // the next one shown; with three comments and next at 3, it is appended.
        comments.add(Math.min(next, comments.size()), commentBean);
        // A size of one means the list was empty and the chain had stopped, so it is started again
        // to show this comment now.
        if (scrolling && comments.size() == 1) {
            handler.removeCallbacks(showNext);
            handler.post(showNext);
        }
    }

    public void updateComment(CommentBean commentBean) {
        for (int i = 0; i < comments.size(); i++) {
            if (TextUtils.equals(comments.get(i).getCmtId(), commentBean.getCmtId())) {
                comments.set(i, commentBean);
            }
        }
    }

    public void reset() {
        pauseScroll();
        comments.clear();
        // Makes any load still in flight drop its answer.
        loadGeneration++;
        loaded = false;
        next = 0;
        shown = null;
        setVisibility(GONE);
    }

    public void clear() {
        reset();
    }

    @Override
    public void onClick(View v) {
        if (shown != null && callback != null) {
            // The flag is flipped on the shown object itself, so the new state holds when this
            // comment comes round again.
            boolean support = !shown.isSupport();
            shown.setSupport(support);
            callback.onCommentSupport(shown, support);
        }
    }
}
