package com.daldevik.friends;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import video.yixia.tv.bbfeedplayer.R;

/**
 * The friends feed's player page on its own: it hosts a FriendsFragment that gets the starting
 * intent's extras (the media id or item to play and whether to open the comments), and hands a
 * new intent to it.
 */
public class FriendsPlayerActivity extends FragmentActivity {

    private static final String TAG_FRIENDS_FRAGMENT = "friendsPlayerFragment";

    /** Neither the index tab (0) nor the second tab (2): the page closes when its item goes. */
    private static final int PAGE_TYPE_ACTIVITY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.friends_player_container);
        setContentView(container);
        if (savedInstanceState == null) {
            FriendsFragment fragment = new FriendsFragment();
            fragment.setPageType(PAGE_TYPE_ACTIVITY);
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.friends_player_container, fragment, TAG_FRIENDS_FRAGMENT)
                    .commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        FriendsFragment fragment = (FriendsFragment) getSupportFragmentManager().findFragmentByTag(TAG_FRIENDS_FRAGMENT);
        if (fragment != null) {
            fragment.handleIntent(intent);
        }
    }
}
