/*
 * Drives a three-step cover image upload: fetch an upload config from the topic service, push the
 * file to Qiniu cloud storage, then report the stored result back to the server. create returns
 * the only implementation, which holds one listener and the last upload config as shared state.
 * The caller chains the steps from listener callbacks, and requestUploadConfig has to succeed
 * before uploadToQiniu can report a usable id, since that id comes from the stored config. Network
 * steps go through Retrofit enqueue, while the Qiniu step runs a blocking put on a pooled thread.
 */
package com.kg.v1.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.yixia.plugin.tools.api.topic.TopicAddResult;
import com.yixia.plugin.tools.api.topic.TopicService;
import com.yixia.plugin.tools.api.topic.UploadConfigResult;

import app.api2.ApiClient2;
import retrofit2.Call;
import topic.ResultCallback;
import topic.UploadListener;
import topic.WeakCallback;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.thread.ThreadPools;
import yixia.lib.core.util.LogUtils;
import yixia.lib.core.util.StringUtils2;

public abstract class CoverUploader {

    /**
     * Returns a new Qiniu-backed uploader on every call; instances share no state, so each upload
     * flow needs its own instance and listener.
     */
    public static CoverUploader create() {
        return new QiniuCoverUploader();
    }

    public abstract void setListener(UploadListener listener);

    /**
     * 请求云存储的上传配置
     *
     * @param url 要保存到云存储的图片url
     */
    public abstract void requestUploadConfig(final String url);

    /**
     * 发送图片到云存储
     *
     * @param url  图片url
     * @param data 云配置
     */
    public abstract void uploadToQiniu(final String url, final UploadConfigResult.ResultBean.DataBean data);

    /**
     * 保存上传结果到服务器
     *
     * @param url        图片url
     * @param id         云id
     * @param uploadFrom 上传来源
     */
    public abstract void saveUploadResult2(final String url, final String id, final String uploadFrom);

    /**
     * 重置上传器
     * 监听会被清空,需要调用者重新注册监听
     */
    public abstract void reset();

    /**
     * 七牛的图片上传处理器
     */
    private static class QiniuCoverUploader extends CoverUploader implements UpProgressHandler {

        /**
         * Created once per uploader and reused for every syncPut call.
         */
        private final UploadManager uploadManager = new UploadManager();
        private UploadListener listener;
        /**
         * Result section of the latest config response, written on every HTTP reply that arrives
         * whatever its code; uploadToQiniu reads its id when the put succeeds.
         */
        private UploadConfigResult.ResultBean uploadConfig;
        /**
         * Holds only the most recent request's callback; each request replaces it, and reset drops
         * it without cancelling the call.
         */
        private WeakCallback httpCallback;

        @Override
        public void saveUploadResult2(final String url, final String id, final String uploadFrom) {
            // Sends the current user id, image url, cloud id and upload source; a 200 code ends in
            // onTopicAdded, while any other code or a transport failure ends in onFinalError.
            final Call<TopicAddResult> call = ApiClient2.getInstance().getTopicService().saveUploadResult(
                    KgUserInfo.getInstance().getUserId(),
                    url,
                    id,
                    uploadFrom
            );
            httpCallback = new WeakCallback<>();
            httpCallback.setListener(new ResultCallback<TopicAddResult>() {
                @Override
                public void onSuccess(TopicAddResult result) {
                    if (result.getCode() == 200) {
                        if (listener != null) {
                            listener.onTopicAdded(result);
                        }
                    } else {
                        if (listener != null) {
                            listener.onFinalError(new Exception(result.getMsg()));
                        }
                    }
                }

                @Override
                public void onError(Throwable ex) {
                    if (listener != null) {
                        listener.onFinalError(ex);
                    }
                }
            });
            call.enqueue(httpCallback);
        }

        @Override
        public void requestUploadConfig(final String url) {
            final TopicService topicService = ApiClient2.getInstance().getTopicService();
            final String ext = StringUtils2.getFileExtension(url);
            // Request body is {userId, pictureExts:[ext]}, a one-element array holding whatever
            // extension StringUtils2 extracts from the url.
            final JsonObject body = new JsonObject();
            body.addProperty("userId", KgUserInfo.getInstance().getUserId());
            final JsonArray array = new JsonArray();
            array.add(ext);
            body.add("pictureExts", array);

            final Call<UploadConfigResult> call = topicService.getCoverUploadConfig(body);
            httpCallback = new WeakCallback<>();
            httpCallback.setListener(new ResultCallback<UploadConfigResult>() {
                @Override
                public void onSuccess(UploadConfigResult result) {
                    // Stored before the code check, so even a non-200 reply replaces the previous
                    // config.
                    uploadConfig = result.getResult();
                    // A server-side rejection goes to onUploadError with the url, whereas a
                    // transport failure below goes to the url-less onError.
                    if (result.getCode() == 200) {
                        if (listener != null) {
                            listener.onUploadConfig(url, result);
                        }
                    } else {
                        if (listener != null) {
                            listener.onUploadError(url, new Exception(result.getMsg()));
                        }
                    }
                }

                @Override
                public void onError(Throwable ex) {
                    if (listener != null) {
                        listener.onError(ex);
                    }
                }
            });
            call.enqueue(httpCallback);
        }

        @Override
        public void uploadToQiniu(final String url, final UploadConfigResult.ResultBean.DataBean data) {
            // 提交处理上传任务
            final QiniuCoverUploader uploader = this;
            // listener is read at each callback rather than captured here, and every callback from
            // this Runnable fires on the pool thread, not the caller's.
            ThreadPools.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onUploadStart(url);
                    }
                    try {
                        // Arguments mean no extra params, no mime type, no CRC check, this
                        // uploader as progress handler and no cancellation signal, so progress()
                        // receives this put's progress.
                        UploadOptions options = new UploadOptions(null, null, false, uploader, null);
                        // syncPut blocks the pool thread until Qiniu answers; the object key and
                        // token come from the config data the caller passes in.
                        ResponseInfo responseInfo = uploadManager.syncPut(url, data.getFile_key(), data.getToken(), options);
                        // A null response is only logged; the listener gets no result or error for
                        // this url after onUploadStart.
                        if (null == responseInfo) {
                            // 未外传上传结果
                            LogUtils.d("upload 2 qiniu cloud info is null");
                        } else {
                            if (responseInfo.isOK()) {
                                LogUtils.d("upload 2 qiniu cloud ok");
                                if (listener != null) {
                                    // The id reported is the stored config's id, not anything from
                                    // the Qiniu response; if no config has been stored, the
                                    // resulting exception is caught below and reported through
                                    // onUploadError.
                                    listener.onUploadResult(url, uploadConfig.getId() + "");
                                }
                                return;
                            } else if (responseInfo.isCancelled()) {
                                if (listener != null) {
                                    listener.onUploadError(url, new Exception("upload 2 qiniu cloud cancel"));
                                }
                                return;
                            }
                            // Starts from Qiniu's own error text and swaps in a fixed Chinese
                            // message for the six listed status codes; any other code, say 500,
                            // keeps responseInfo.error.
                            String failInfo = responseInfo.error;
                            switch (responseInfo.statusCode) {
                                case 612:
                                    failInfo = "指定资源不存在或已被删除。";
                                    break;
                                case 614:
                                    failInfo = "目标资源已存在";
                                    break;
                                case 401:
                                    failInfo = "token 失效";
                                    break;
                                case 403:
                                    failInfo = "上传格式限制被触发/上传的 token 中的 key 和客户端指定的 key 不一致";
                                    break;
                                case 701:
                                    failInfo = "在断点续上传过程中，后续上传接收地址不正确或ctx信息已过期。";
                                    break;
                                case -3:
                                    failInfo = "文件被删除";
                                    break;
                            }
                            if (listener != null) {
                                listener.onUploadError(url, new Exception(failInfo));
                            }
                        }
                    } catch (Exception e) {
                        // Any exception from the put or from the listener calls above becomes
                        // onUploadError for this url.
                        if (listener != null) {
                            listener.onUploadError(url, e);
                        }
                    }
                }
            });
        }

        @Override
        public void reset() {
            // Only drops references; requests already enqueued keep running, their replies are
            // dropped while listener stays null, but they reach any listener registered later.
            httpCallback = null;
            listener = null;
        }

        @Override
        public void setListener(UploadListener listener) {
            this.listener = listener;
        }

        @Override
        public void progress(String key, double percent) {
            // Qiniu's progress hook, active because this uploader is passed in UploadOptions; each
            // update is logged and forwarded with the object key, not the image url.
            DebugLog.e("requestUpload", "percent=" + percent);
            if (listener != null) {
                listener.onUploadProgress(key, percent);
            }
        }
    }
}
