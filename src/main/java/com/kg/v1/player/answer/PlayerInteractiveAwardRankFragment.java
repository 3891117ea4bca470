package com.kg.v1.player.answer;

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
 * 播放器抽奖排行: the ranking of a player draw (SimpleFragmentActivity page 74505).
 * The page shows its title only, centred.
 */
public class PlayerInteractiveAwardRankFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(R.string.flaunch_page_award_rank);
        return view;
    }
}
