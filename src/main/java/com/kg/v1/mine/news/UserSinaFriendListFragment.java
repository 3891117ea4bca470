/*
 * Shows one centred text view with the page's title string in place of a friends list; it builds
 * the view in code and uses none of the inflater, container or saved state.
 */
package com.kg.v1.mine.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanveto.player.R;

/**
 * 新浪微博好友: the user's Weibo friends (SimpleFragmentActivity page 21).
 * The page shows only its title, centred.
 */
public class UserSinaFriendListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(R.string.flaunch_page_sina_friends);
        return view;
    }
}
