package com.kg.ad.applist;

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
 * 现金红包应用列表: the apps whose trial pays a red packet (SimpleFragmentActivity page 74507, "PARAMS_isLiteApp").
 * Stand-in: the page's content is not part of this project, so it shows its title only.
 */
public class AppListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(R.string.flaunch_page_app_list);
        return view;
    }
}
