package com.kg.v1.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kg.v1.model.RedPacketNode;
import com.kg.v1.redpacket.RedPacketConfiguration;

/**
 * The mine page's daily-task entry as a child fragment: it shows the daily-task node (node two of
 * the red-packet configuration), or nothing while that node is missing or disabled.
 */
public class DailyTaskFragment extends Fragment {

    private TextView titleView;
    private TextView summaryView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(inflater.getContext());
        summaryView = new TextView(inflater.getContext());
        root.addView(titleView);
        root.addView(summaryView);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        RedPacketNode node = RedPacketConfiguration.getInstance().getNodeTwo();
        boolean enabled = node != null && node.isEnabled();
        if (enabled) {
            titleView.setText(node.getEntryName());
            summaryView.setText(node.getSummary());
        }
        getView().setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
}
