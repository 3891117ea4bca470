/*
 * Creates a named, described play list for the signed-in user through the topic service and
 * reports the outcome to one registered listener. create returns the default implementation, which
 * fetches the service once at construction; every createPlayList call enqueues its own request,
 * and each reply goes to whichever listener is set when it arrives.
 */
package com.kg.v1.model;

import com.yixia.plugin.tools.api.topic.TopicPlayListAddResult;
import com.yixia.plugin.tools.api.topic.TopicService;

import app.api2.ApiClient2;
import retrofit2.Call;
import topic.ResultCallback;
import topic.TopicPlayListCallback;
import topic.WeakCallback;
import video.yixia.tv.bbuser.extra.KgUserInfo;

public abstract class PlayListCreator {

    public static PlayListCreator create() {
        return new DefaultPlayListCreator();
    }

    public abstract void setListener(TopicPlayListCallback listener);

    public abstract void createPlayList(final String name, final String desc);

    public static class DefaultPlayListCreator extends PlayListCreator {
        private final TopicService topicService;
        private TopicPlayListCallback listener;

        public DefaultPlayListCreator() {
            // Resolved once here and reused for every later request from this instance.
            topicService = ApiClient2.getInstance().getTopicService();
        }

        @Override
        public void createPlayList(final String name, final String desc) {
            final Call<TopicPlayListAddResult> call = topicService.createPlayList(
                    KgUserInfo.getInstance().getUserId(),
                    name,
                    desc
            );
            final WeakCallback httpCallback = new WeakCallback<>();
            httpCallback.setListener(new ResultCallback<TopicPlayListAddResult>() {
                @Override
                public void onSuccess(TopicPlayListAddResult result) {
                    // Only code 200 counts as success, and the requested name is handed back with
                    // the result; other codes become onError carrying the server's msg.
                    if (result.getCode() == 200) {
                        if (listener != null) {
                            listener.onPlayListAdded(result, name);
                        }
                    } else {
                        if (listener != null) {
                            listener.onError(new Exception(result.getMsg()));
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
        public void setListener(TopicPlayListCallback listener) {
            this.listener = listener;
        }
    }
}
