/*
 * Sends the app's social actions to the server as POST requests: posting comments, voting on
 * videos and comments, following users, checking the follow count, opening red packs and joining
 * or leaving collections. Each method builds a string parameter map and sends it through NetGo
 * with requestType 2. Each request carries a tag formed from a prefix and the call's identifying
 * values. Most results are re-posted through UIHandlerUtils before a ResultCallback runs. The two
 * vote methods discard the server response. supportVideo instead posts a VideoUpDownEvent on the
 * default EventBus right after enqueueing. No state is held between calls.
 */
package com.kg.v1.mine;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.mirovex.v1.model.RecommendResponse;
import com.mirovex.v1.model.ServerDataResult;
import com.mirovex.v1.model.UserFriendRelation;
import com.mirovex.v3.model.comment.CommentBean;
import com.mirovex.v3.model.comment.ReplyBean;
import com.mirovex.v3.model.media.BbMediaRelation;
import com.google.gson.reflect.TypeToken;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardType;
import com.kg.v1.eventbus.VideoUpDownEvent;
import com.kg.v1.model.RewardResult;
import com.kg.v1.player.model.VideoModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.request.PostRequest;

import app.api.UrlConfig;
import app.feed.FeedCardParser;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.thread.UIHandlerUtils;

/**
 * 社交相关的操作，比如关注用户，发表评论，点赞和点踩
 */
public class SocialActions {

    /**
     * 发表评论
     *
     * @param commentText 评论内容
     * @param videoInfo   发表评论所在的视频模型
     * @param comment     评论Model
     * @param reply       被回复的评论
     */
    public static void sendComment(final String commentText, VideoModel videoInfo, CommentBean comment,
                                   ReplyBean reply, final ResultCallback<String, String> callback) {
        // A null video ends the call silently, without notifying the callback, unlike the login
        // check below.
        if (null == videoInfo) {
            return;
        }
        // An unverified user gets "needLogin" synchronously on the caller's thread, and no request
        // is sent.
        if (!KgUserInfo.getInstance().isVerified()) {
            if (callback != null)
                callback.onFailure("needLogin");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        // The comment id is sent only when a comment model is given; an empty id is sent as "".
        if (null != comment)
            params.put("cmtId", TextUtils.isEmpty(comment.getCmtId()) ? "" : comment.getCmtId());
        params.put("videoId", TextUtils.isEmpty(videoInfo.getVideoId()) ? "" : videoInfo.getVideoId());
        // recType is left out entirely when empty rather than sent blank.
        if (!TextUtils.isEmpty(videoInfo.getRecType())) {
            params.put("recType", videoInfo.getRecType());
        }
        // commentText must be non-null, because its hashCode is also used to build the request
        // tag.
        params.put("comment", commentText);
        // Both reply fields are sent only together, taken from the reply model.
        if (reply != null) {
            params.put("replyUserId", reply.getUserId());
            params.put("replyCmtIdReal", reply.getCmtId());
        }
        // The tag joins a prefix and the text's hash; for the text "c" it is "sendComment99".
        final PostRequest request =
                NetGo.<String>post(UrlConfig.AppApiUrls.CommentAddUrl)
                        .<String>requestType(2)
                        .tag("sendComment" + commentText.hashCode())
                        .addParams(params);
        request.enqueue(new StringCallback() {
            @Override
            public void onSuccess(final NetResponse<String> response) {
                // The raw response body is passed to the callback without parsing.
                UIHandlerUtils.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(response.getBody());
                        }
                    }
                });
            }

            @Override
            public void onFailure(final NetException exception) {
                UIHandlerUtils.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // Unlike the other failure paths in this class, the exception message
                            // reaches the callback.
                            callback.onFailure(exception.getMessage());
                        }
                    }
                });
            }
        });
    }

    //点赞和点踩的动作
    public static void supportVideo(int op, String videoId, int position, String recType) {
        // Delegates with a null statistics05, which is carried into the posted event.
        supportVideo(op, videoId, position, recType, null);
    }

    /**
     * 点赞或点踩视频，并发送 VideoUpDownEvent
     */
    public static void supportVideo(int op, String videoId, int position, String recType, String statistics05) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("videoId", videoId);
        params.put("op", String.valueOf(op));
        // Unlike sendComment, an empty recType is still sent, as "".
        params.put("recType", TextUtils.isEmpty(recType) ? "" : recType);

        PostRequest request =
                NetGo.<String>post(UrlConfig.AppApiUrls.VideoUpDownUrl)
                        .<String>requestType(2)
                        .tag("VideoSupport" + op + videoId)
                        .addParams(params);
        // Both handlers are empty, so the server's answer, success or failure, has no effect.
        request.enqueue(new StringCallback() {
            @Override
            public void onSuccess(NetResponse<String> response) {
            }

            @Override
            public void onFailure(NetException exception) {
            }
        });

        // The event is posted right after enqueueing, so subscribers see the vote before the
        // server answers and even if the request fails.
        VideoUpDownEvent event = new VideoUpDownEvent(videoId, op, position, statistics05);
        EventBus.getDefault().post(event);
    }

    /**
     * 点赞和点踩评论接口
     *
     * @param cmtId          评论ID
     * @param op             操作
     * @param videoId        视频ID
     * @param contentId      内容ID
     */
    public static void supportComment(String cmtId, String op, String videoId, String contentId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmtId", cmtId);
        params.put("op", op);
        // Empty or null ids are sent as "", while cmtId and op go in as given.
        params.put("videoId", TextUtils.isEmpty(videoId) ? "" : videoId);
        params.put("contentId", TextUtils.isEmpty(contentId) ? "" : contentId);
        PostRequest request =
                NetGo.<String>post(UrlConfig.AppApiUrls.CommentUpUrl)
                        .<String>requestType(2)
                        .tag("CommentSupport" + cmtId)
                        .addParams(params);
        // The response is discarded in both paths; callers get no confirmation.
        request.enqueue(new StringCallback() {

            @Override
            public void onSuccess(NetResponse<String> response) {
            }

            @Override
            public void onFailure(NetException exception) {
            }
        });
    }

    /**
     * 关注
     *
     * @param isFollow 是否关注
     */
    public static void followUser(String userId, boolean isFollow, @NonNull final ResultCallback<?, RecommendResponse> callback) {
        // Delegates with no recType.
        followUser(userId, null, isFollow, callback);
    }

    /**
     * 关注用户
     *
     * @param statistics05For1050 recType 参数，可为空
     * @param isFollow            关注或取消关注
     */
    public static void followUser(final String userId, final String statistics05For1050, boolean isFollow, @NonNull final ResultCallback<?, RecommendResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // Always sent as "1"; the success path below reads recommended relations from the
        // response.
        params.put("needRecRelate", "1");
        if (!TextUtils.isEmpty(statistics05For1050))
            params.put("recType", statistics05For1050);
        PostRequest request =
                NetGo.<String>post(isFollow ? UrlConfig.AppApiUrls.FollowUserAddUrl : UrlConfig.AppApiUrls.FollowUserDelUrl)
                        .<String>requestType(2)
                        .tag("followUser" + userId)
                        .addParams(params);
        request.enqueue(new StringCallback() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                if (response != null && response.getBody() != null) {
                    // A null result from parsing drops through to the generic failure below.
                    final RecommendResponse result = FeedCardParser.parseStatusBean(response.getBody());//关注成功后返回推荐列表
                    if (result != null) {
                        if (result.isSuccess()) {
                            // Each recommended relation becomes a FollowRecommendUser card. Its
                            // selected state is the relation's follow flag, or false when there is
                            // no relation.
                            final List<CardDataItemForMain> list = new ArrayList<>();
                            if (result.getRecRelates() != null) {
                                for (UserFriendRelation friend : result.getRecRelates()) {
                                    CardDataItemForMain item = new CardDataItemForMain(CardType.FollowRecommendUser);
                                    item.setMediaUserDetails(friend.getUserInfo());
                                    item.setStatInfo(friend);

                                    BbMediaRelation relation = friend == null ? null : friend.getRelation();
                                    item.setSelected(relation != null ? relation.getFollow() : false);
                                    list.add(item);
                                }
                            }

                            // An empty list is still delivered as success when the response has no
                            // relations.
                            UIHandlerUtils.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        ((ResultCallback) callback).onSuccess(list);
                                    }
                                }
                            });
                        } else {
                            UIHandlerUtils.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        // A parsed but unsuccessful response reaches onFailure, so
                                        // the caller can inspect its status.
                                        callback.onFailure(result);
                                    }
                                }
                            });
                        }
                        // Returning here keeps the generic null failure below from also firing.
                        return;
                    }
                }
                // Reached when the response, its body or the parse result is null.
                UIHandlerUtils.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailure(null);
                        }
                    }
                });
            }

            @Override
            public void onFailure(NetException exception) {
                UIHandlerUtils.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailure(null);
                        }
                    }
                });
            }
        });
    }

    /**
     * On code "A0000", the callback gets whether data.num is positive; e.g. num 3 gives true and 0
     * gives false. When the response or its body is null, neither callback method runs.
     */
    public static void queryFollowNum(@NonNull final ResultCallback<Boolean, RecommendResponse> callback) {
        PostRequest request =
                NetGo.<String>post(UrlConfig.VideoExtraApiUrls.FollowRecNewUrl)
                        .<String>requestType(2)
                        .tag("requestFollowNum");
        request.enqueue(new StringCallback() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                if (response != null && response.getBody() != null) {
                    // Malformed JSON, or a missing data object whose optJSONObject returns null,
                    // throws here and is caught. Control then falls through to onFailure(null).
                    try {
                        JSONObject jo = new JSONObject(response.getBody());
                        if ("A0000".equals(jo.optString("code"))) {
                            final int num = jo.optJSONObject("data").optInt("num");
                            UIHandlerUtils.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(num > 0);
                                }
                            });
                            // Returning skips the failure post that follows the try block.
                            return;
                        }
                    } catch (Throwable e) {

                    }
                    UIHandlerUtils.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(null);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NetException exception) {
                UIHandlerUtils.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(null);
                    }
                });

            }
        });
    }

    /**
     * 红包
     */
    public static void openRedPack(String redPackId, @NonNull final ResultCallback<RewardResult, String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("redpackId", redPackId);
        PostRequest request =
                NetGo.<String>post(UrlConfig.AppApiUrls.VlogRedpackUrl)
                        .<String>requestType(2)
                        .tag("redpackId" + redPackId)
                        .addParams(params);
        request.enqueue(new StringCallback() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                // Any exception while parsing, including a null result from Gson, is swallowed and
                // ends in onFailure(null).
                try {
                    if (response != null && response.getBody() != null) {
                        Type type = new TypeToken<ServerDataResult<RewardResult>>() {
                        }.getType();
                        final ServerDataResult<RewardResult> result = FeedCardParser.gson().fromJson(response.getBody(), type);
                        // Success needs both the code "A0000" and the message "ok"; the parsed
                        // data object is then passed on.
                        if (TextUtils.equals(result.getCode(), "A0000") && TextUtils.equals(result.getMsg(), "ok")) {

                            UIHandlerUtils.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(result.getData());
                                }
                            });
                            return;
                        }
                    }
                } catch (Throwable e) {

                }
                UIHandlerUtils.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(null);
                    }
                });

            }

            @Override
            public void onFailure(NetException exception) {
                UIHandlerUtils.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(null);
                    }
                });
            }
        });
    }

    /**
     * 参与／取消参与自频道合集订阅
     *
     * @param targetIds 合集id标示
     * @param join      参与／取消
     */
    public static void joinSelfChannelGroup(String targetIds, boolean join, @NonNull final ResultCallback<?, RecommendResponse> callback) {
        // Empty ids fail at once on the caller's thread, before any request is built.
        if (TextUtils.isEmpty(targetIds) && callback != null) {
            callback.onFailure(null);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("targetIds", targetIds);
        params.put("action", "subscribe");
        // The action is always "subscribe"; op is "1" to join and "-1" to leave.
        params.put("op", join ? "1" : "-1");
        PostRequest request =
                NetGo.<String>post(UrlConfig.VideoApiUrls.CollectActionUrl)
                        .<String>requestType(2)
                        .tag("joinSelfChannelGroup" + targetIds)
                        .addParams(params);
        request.enqueue(new StringCallback() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                if (response != null && response.getBody() != null) {
                    // Success is reported with null data, since only the success flag is taken
                    // from the body.
                    final boolean isSuccess = FeedCardParser.isSuccessResponse(response.getBody());
                    if (callback != null) {
                        UIHandlerUtils.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if (isSuccess) {
                                    callback.onSuccess(null);
                                } else {
                                    callback.onFailure(null);
                                }
                            }
                        });
                        // Returning prevents the generic failure below from also running.
                        return;
                    }
                }
                UIHandlerUtils.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailure(null);
                        }
                    }
                });
            }

            @Override
            public void onFailure(NetException exception) {
                UIHandlerUtils.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailure(null);
                        }
                    }
                });
            }
        });
    }

    /**
     * DATA is the success payload and RESULT the failure payload, e.g. a card list and a
     * RecommendResponse when following. getData is never called within this class.
     */
    public interface ResultCallback<DATA, RESULT> {
        void onSuccess(DATA data);

        void onFailure(RESULT result);

        DATA getData();
    }
}
