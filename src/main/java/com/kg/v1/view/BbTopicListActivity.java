package com.kg.v1.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The topic list screen, which answers the action com.yixia.video.topic.GET_LIST that
 * ChannelHelper.openTopicList starts: it shows BbTopicListFragment with the intent's extras.
 */
public class BbTopicListActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            BbTopicListFragment fragment = new BbTopicListFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment)
                    .commit();
        }
    }
}
