package com.kg.v1.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The topic creator screen, which answers the action com.yixia.video.topic.CREATOR that
 * ChannelHelper.openCreateTopic starts for a result: it shows BbTopicCreatorFragment, which sets
 * the new topic as the result and finishes.
 */
public class BbTopicCreatorActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new BbTopicCreatorFragment())
                    .commit();
        }
    }
}
