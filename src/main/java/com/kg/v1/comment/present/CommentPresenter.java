package com.kg.v1.comment.present;

import android.app.Activity;
import android.text.TextUtils;

import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardType;
import com.google.gson.reflect.TypeToken;
import com.kg.v1.comment.model.CommentInputContent;
import com.kg.v1.comment.model.CommentListResult;
import com.kg.v1.comment.view.CommentActionListener;
import com.mirovex.v1.model.ServerDataResult;
import com.mirovex.v3.model.comment.AbsCommentBean;
import com.mirovex.v3.model.comment.CommentBean;
import com.mirovex.v3.model.comment.ReplyBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.UrlConfig;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.HttpConstants;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.utils.GsonUtils;
import video.yixia.tv.bbuser.extra.KgUserInfo;

/**
 * Loads a video's comments page by page, and sends, deletes and likes comments, for a comment
 * page (the CommentActionListener). The first request of a list is load mode 1, each further one
 * load mode 2 with the pageToken of the page before; after a page with no token the list is at its
 * end, and a further request answers an empty page at once. The token belongs to the list it came
 * from: a request with another url or other params (another video) starts at the first page, and
 * so does the next request after reset.
 *
 * A page: {"code":"A0000","data":{"pageToken":"..","comment":{the comment whose replies these
 * are},"comments":[comments],"replies":[replies]}}.
 */
public class CommentPresenter {

    public static final int LOAD_FIRST = 1;
    public static final int LOAD_MORE = 2;
    private static final String SUCCESS = "A0000";
    private static final int REQUEST_TYPE = 2;

    private final CommentActionListener view;
    private final String requestTag = "CommentPresenter@" + Integer.toHexString(hashCode());
    /** Null before the first page, "" after the last one. */
    private String pageToken;
    /** The url and params of the list that pageToken belongs to. */
    private String listKey;
    private boolean loading;
    /** Answers of a request made before the last reset or cancel are dropped. */
    private int requestSerial;

    public CommentPresenter(Activity activity, CommentActionListener view) {
        this.view = view;
    }

    public void requestCommentList(String url, Map<String, Object> params) {
        if (loading || TextUtils.isEmpty(url) || params == null) {
            return;
        }
        String key = url + params;
        if (!key.equals(listKey)) {
            listKey = key;
            pageToken = null;
        }
        final int loadMode = pageToken == null ? LOAD_FIRST : LOAD_MORE;
        if (loadMode == LOAD_MORE && pageToken.isEmpty()) {
            view.onLoadCommentDataSuccess(LOAD_MORE, new CommentListResult(new ArrayList<CardDataItemForMain>(), null));
            return;
        }
        Map<String, Object> requestParams = new HashMap<>(params);
        if (loadMode == LOAD_MORE) {
            requestParams.put("pageToken", pageToken);
        }
        loading = true;
        final int serial = ++requestSerial;
        NetGo.<String>post(url).requestType(REQUEST_TYPE).tag(requestTag).addObjectParams(requestParams)
                .enqueue(new StringCallback() {
                    @Override
                    public void onSuccess(NetResponse<String> response) {
                        if (serial != requestSerial) {
                            return;
                        }
                        loading = false;
                        CommentListResult result = null;
                        try {
                            JSONObject data = successData(response.getBody());
                            if (data != null) {
                                result = parseCommentPage(data);
                                pageToken = data.optString("pageToken");
                            }
                        } catch (Exception e) {
                            result = null;
                        }
                        if (result != null) {
                            view.onLoadCommentDataSuccess(loadMode, result);
                        } else {
                            view.onLoadCommentDataFailure(loadMode);
                        }
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        if (serial != requestSerial) {
                            return;
                        }
                        loading = false;
                        view.onLoadCommentDataFailure(loadMode);
                    }
                });
    }

    /** The data object of a successful answer, or null. */
    private static JSONObject successData(String body) throws Exception {
        JSONObject json = new JSONObject(body);
        return SUCCESS.equals(json.optString("code")) ? json.optJSONObject("data") : null;
    }

    /** The cards of one page: each comment a Comment card, each reply a CommentReply card. */
    static CommentListResult parseCommentPage(JSONObject data) {
        List<CardDataItemForMain> cards = new ArrayList<>();
        List<CommentBean> comments = GsonUtils.fromJson(String.valueOf(data.optJSONArray("comments")),
                new TypeToken<List<CommentBean>>() {
                }.getType());
        if (comments != null) {
            for (CommentBean comment : comments) {
                CardDataItemForMain card = new CardDataItemForMain(CardType.Comment);
                card.setCommentBean(comment);
                cards.add(card);
            }
        }
        List<ReplyBean> replies = GsonUtils.fromJson(String.valueOf(data.optJSONArray("replies")),
                new TypeToken<List<ReplyBean>>() {
                }.getType());
        if (replies != null) {
            for (ReplyBean reply : replies) {
                CardDataItemForMain card = new CardDataItemForMain(CardType.CommentReply);
                card.setReplyBean(reply);
                cards.add(card);
            }
        }
        CardDataItemForMain header = null;
        JSONObject headerJson = data.optJSONObject("comment");
        if (headerJson != null) {
            header = new CardDataItemForMain(CardType.Comment);
            header.setCommentBean(GsonUtils.fromJson(headerJson.toString(), CommentBean.class));
        }
        return new CommentListResult(cards, header);
    }

    /** Stops the page under way; its answer is dropped. */
    public void cancelLoading() {
        requestSerial++;
        loading = false;
        NetGo.cancel(requestTag, REQUEST_TYPE);
    }

    /** The next request loads the first page again. */
    public void reset() {
        cancelLoading();
        pageToken = null;
    }

    /**
     * Sends a comment on the video, or a reply when cmtId (the comment replied under) is given.
     * Nobody signed in: nothing is sent and the page is asked to sign in first.
     */
    public void sendComment(final CommentInputContent content, String mediaId, String cmtId, ReplyBean reply) {
        if (content == null || !content.isValid()) {
            return;
        }
        if (!KgUserInfo.getInstance().isVerified()) {
            view.onRequestLoginForComment(content);
            return;
        }
        final boolean isReply = !TextUtils.isEmpty(cmtId);
        Map<String, String> params = new HashMap<>();
        params.put("videoId", TextUtils.isEmpty(mediaId) ? "" : mediaId);
        params.put("comment", content.getContent());
        if (isReply) {
            params.put("cmtId", cmtId);
        }
        if (reply != null) {
            params.put("replyUserId", reply.getUserId());
            params.put("replyCmtIdReal", reply.getCmtId());
        }
        NetGo.<String>post(UrlConfig.AppApiUrls.CommentAddUrl).requestType(REQUEST_TYPE)
                .tag("sendComment" + content.getContent().hashCode()).addParams(params)
                .enqueue(new StringCallback() {
                    @Override
                    public void onSuccess(NetResponse<String> response) {
                        ServerDataResult<? extends AbsCommentBean> result = null;
                        try {
                            result = GsonUtils.fromJson(response.getBody(), isReply
                                    ? new TypeToken<ServerDataResult<ReplyBean>>() {
                            }.getType() : new TypeToken<ServerDataResult<CommentBean>>() {
                            }.getType());
                        } catch (Exception e) {
                            result = null;
                        }
                        if (result != null && SUCCESS.equals(result.getCode()) && result.getData() != null) {
                            view.onSendCommentSuccess(result.getData());
                        } else {
                            view.onSendCommentFailure(new NetException.Builder(HttpConstants.ERROR_SERVER)
                                    .setMessage(result != null ? result.getMsg() : null).build());
                        }
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        view.onSendCommentFailure(exception);
                    }
                });
    }

    public void deleteComment(final String cmtId, String videoId) {
        Map<String, String> params = new HashMap<>();
        params.put("cmtId", cmtId);
        params.put("videoId", TextUtils.isEmpty(videoId) ? "" : videoId);
        NetGo.<String>post(UrlConfig.AppApiUrls.CommentDelUrl).requestType(REQUEST_TYPE)
                .tag("deleteComment" + cmtId).addParams(params)
                .enqueue(new StringCallback() {
                    @Override
                    public void onSuccess(NetResponse<String> response) {
                        JSONObject data = null;
                        try {
                            data = successData(response.getBody());
                        } catch (Exception e) {
                            data = null;
                        }
                        if (data != null) {
                            view.onDeleteCommentSuccess(data.optString("isDel", "1"), cmtId);
                        } else {
                            view.onDeleteCommentFailure(cmtId);
                        }
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        view.onDeleteCommentFailure(cmtId);
                    }
                });
    }

    /** Likes (op "1") or takes back the like (op "-1") of a comment of the video videoId. */
    public void supportComment(String cmtId, String op, String videoId) {
        Map<String, String> params = new HashMap<>();
        params.put("cmtId", cmtId);
        params.put("op", op);
        params.put("videoId", TextUtils.isEmpty(videoId) ? "" : videoId);
        NetGo.<String>post(UrlConfig.AppApiUrls.CommentUpUrl).requestType(REQUEST_TYPE)
                .tag("CommentSupport" + cmtId).addParams(params).enqueue(null);
    }
}
