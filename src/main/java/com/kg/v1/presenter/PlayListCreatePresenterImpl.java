/*
 * Checks the play list form and hands it to a PlayListCreator, then forwards the creator's result
 * or error to the attached view. initialize must run before submit, because it stores the context
 * and creates and wires the model that submit uses.
 */
package com.kg.v1.presenter;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.kg.v1.model.PlayListCreator;
import com.yixia.plugin.tools.api.topic.TopicPlayListAddResult;
import com.yixia.publish.R;

import topic.TopicPlayListCallback;

public class PlayListCreatePresenterImpl extends PlayListCreatePresenter implements TopicPlayListCallback {
    private PlayListCreator model;
    private Context context;

    @Override
    public void initialize(Context context, Bundle savedInstanceState) {
        this.context = context;
        // The model is created once and kept across repeated initialize calls, but the listener is
        // set again on each call.
        if (model == null) {
            model = PlayListCreator.create();
        }
        model.setListener(this);
    }

    @Override
    public void submit() {
        if (view != null) {
            // A name longer than 6 characters only shows a toast, so a 7-character name never
            // reaches the model.
            if (view.getName().length() > 6) {
                Toast.makeText(context, context.getString(R.string.bb_topic_play_list_create_error_over_size), Toast.LENGTH_SHORT).show();
            } else {
                model.createPlayList(view.getName(), view.getDescription());
            }
        }
    }

    @Override
    public void onPlayListAdded(TopicPlayListAddResult topicPlayList, String joinPlayid) {
        if (view != null) {
            view.onAddSuccess(topicPlayList, joinPlayid);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (view != null) {
            view.onAddFailed(throwable);
        }
    }
}
