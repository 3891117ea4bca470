/*
 * Drives the topic creation screen: it uploads a cover image in two stages, then saves the topic
 * with its title, description and upload id. uploadCover asks the CoverUploader for an upload
 * config, and onUploadConfig starts the real upload with the first config entry. Upload callbacks
 * become Messages for UiHandler, so dispatchMessage updates the view on the handler's thread.
 * submitTopic checks lengths against stored limits before calling the model, and onTopicAdded or
 * onFinalError pass the save outcome to the view. initialize must be called first, because it
 * creates the model and the handler.
 */
package com.kg.v1.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.kg.v1.model.CoverUploader;
import com.yixia.plugin.tools.api.topic.TopicAddResult;
import com.yixia.plugin.tools.api.topic.UploadConfigResult;
import com.yixia.publish.R;

import java.lang.ref.WeakReference;

import prefs.PreferenceStore;

import topic.UploadListener;

import video.yixia.tv.lab.logger.DebugLog;

public class TopicCreatePresenter extends WatchVideoPresenter2 implements UploadListener {

    private CoverUploader model;
    private UiHandler uiHandler;
    private String tag = "TopicCreatorPresenter";

    /**
     * Set from the config response in onUploadConfig. If submitTopic runs before any config
     * arrives, this stays empty and is sent as is.
     */
    private String uploadConfigId = "";
    private Context context;

    @Override
    public void initialize(Context context, Bundle savedInstanceState) {
        this.context = context;
        if (model == null) {
            model = CoverUploader.create();
        }
        model.setListener(this);
        // Handler() binds to the looper of the calling thread, so initialize must run on a thread
        // that has a Looper, and view updates happen on that thread.
        uiHandler = new UiHandler(this);
    }


    /**
     * Limits come from PreferenceStore, with defaults of 10 and 1 for the title and 40 for the
     * description. For example, an 11-character title under the defaults throws the formatted
     * over-length message. With no view attached, the method returns without checking anything.
     */
    public void validateTopic() throws Exception {
        if (view != null) {
            int bb_topic_max_title_size = PreferenceStore.getInstance().getInt("bb_topic_max_title_size", 10);
            int bb_topic_min_title_size = PreferenceStore.getInstance().getInt("bb_topic_min_title_size", 1);
            if (view.getTitle().length() > bb_topic_max_title_size) {
                throw new Exception(String.format(context.getResources().getString(R.string.bb_topic_title_over_error_tips), bb_topic_max_title_size));
            } else if (view.getTitle().length() < bb_topic_min_title_size) {
                throw new Exception(String.format(context.getResources().getString(R.string.bb_topic_title_min_error_tips), bb_topic_min_title_size));
            }
            int bb_topic_max_des_size = PreferenceStore.getInstance().getInt("bb_topic_max_des_size", 40);
            if (view.getDescription().length() > bb_topic_max_des_size) {
                throw new Exception(String.format(context.getResources().getString(R.string.bb_topic_des_over_error_tips), bb_topic_max_des_size));
            }
        }
    }

    @Override
    public void submitTopic() {
        try {
            validateTopic();
            model.saveUploadResult2(view.getTitle(), view.getDescription(), uploadConfigId);
        } catch (Exception e) {
            // The validation message doubles as the toast text, so a rejected topic is never sent
            // to the model.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void uploadCover(final String localCoverUrl) {
        model.requestUploadConfig(localCoverUrl);
        // Posted right after the config request, so the view shows its content without waiting for
        // the config or the upload.
        Message msg = Message.obtain();
        msg.what = WHAT_INIT;
        uiHandler.sendMessage(msg);
    }

    @Override
    public void onUploadConfig(final String localCoverUrl, final UploadConfigResult response) {
        // A missing result or an empty data list is reported as a cover upload failure with a null
        // throwable.
        if (response.getResult() == null || response.getResult().getData() == null || response.getResult().getData().isEmpty()) {
            onError(null);
        } else {
            uploadConfigId = String.valueOf(response.getResult().getId());
            model.uploadToQiniu(localCoverUrl, response.getResult().getData().get(0));
        }
    }


    @Override
    public void onError(Throwable errorMsg) {
        // Called directly rather than through uiHandler, so the view is notified on whatever
        // thread delivered the callback.
        if (view != null) {
            view.onCoverUploadFailed(errorMsg);
        }
        DebugLog.e(tag, "get upload config failed!");
    }

    @Override
    public void onUploadError(String key, Throwable errorMsg) {
        Message msg = Message.obtain();
        msg.obj = errorMsg;
        msg.what = WHAT_UPLOAD_FAILED;
        uiHandler.sendMessage(msg);
        DebugLog.e(tag, "upload file failed!");
    }

    @Override
    public void onUploadResult(String key, String response) {
        Message msg = Message.obtain();
        msg.obj = response;
        msg.what = WHAT_UPLOAD_FINISHED;
        uiHandler.sendMessage(msg);
        DebugLog.e(tag, "upload file success!");
    }

    @Override
    public void onUploadProgress(String key, double percent) {
        Message msg = Message.obtain();
        // The percent is boxed to a Double here and unboxed by the (double) cast in
        // dispatchMessage, so the two must stay in step.
        msg.obj = percent;
        msg.what = WHAT_UPLOADING;
        uiHandler.sendMessage(msg);
        DebugLog.e(tag, "uploading file in progress =" + key);
    }

    @Override
    public void onUploadStart(String key) {
    }

    @Override
    public void onTopicAdded(TopicAddResult response) {
        if (view != null) {
            view.onSaveSuccess(response);
        }
        DebugLog.e(tag, "save topic success");
    }

    @Override
    public void onFinalError(Throwable errorMsg) {
        if (view != null) {
            view.onSaveFailed(errorMsg);
        }
        DebugLog.e(tag, "save topic failed");
        if (errorMsg != null) {
            DebugLog.e(tag, errorMsg.getMessage());
        }
    }

    /**
     * Messages are dropped while no view is attached. Each case casts obj to the type its sender
     * stored.
     */
    private void dispatchMessage(Message msg) {
        if (view != null && msg != null) {
            switch (msg.what) {
                case WHAT_INIT:
                    view.showContent();
                    break;
                case WHAT_UPLOADING:
                    view.onProgress((double) msg.obj);

                    break;
                case WHAT_UPLOAD_FINISHED:
                    view.onCoverUploadSuccess((String) msg.obj);

                    break;
                case WHAT_UPLOAD_FAILED:
                    view.onCoverUploadFailed((Throwable) msg.obj);
                    break;
            }
        }
    }

    private static class UiHandler extends Handler {

        /**
         * The weak reference lets the presenter be collected while messages are still queued; once
         * it is gone, messages are ignored.
         */
        private WeakReference<TopicCreatePresenter> presenterRef;

        public UiHandler(TopicCreatePresenter presenter) {
            presenterRef = new WeakReference<TopicCreatePresenter>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (presenterRef != null && presenterRef.get() != null) {
                presenterRef.get().dispatchMessage(msg);
            }
        }
    }

    private static final int WHAT_INIT = 0;
    private static final int WHAT_UPLOADING = 1;
    private static final int WHAT_UPLOAD_FINISHED = 2;
    private static final int WHAT_UPLOAD_FAILED = -1;
}
