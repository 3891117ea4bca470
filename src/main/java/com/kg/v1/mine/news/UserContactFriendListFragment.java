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
 * 通讯录好友: the friends found in the phone's contacts (SimpleFragmentActivity page 20).
 * The page shows only its title, centred.
 */
public class UserContactFriendListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(R.string.flaunch_page_contact_friends);
        return view;
    }
}
