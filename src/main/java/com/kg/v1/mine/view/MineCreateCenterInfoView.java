/*
 * Shows one section of a creator summary: a title, a tip text and a grid of labelled values. A
 * viewType code from 1 to 5 picks the texts and what a tap opens. setData sets the type, the
 * column count and the titles, then pushes the list into a single InfoAdapter that is created once
 * and reused. A tap on the info layout opens a fragment page for types 1 and 2, the video manager
 * for type 3 and a web page for type 4. Type 5, and type 0 before setData runs, do nothing. Each
 * grid cell shows its value as a large number with a smaller trailing suffix.
 */
package com.kg.v1.mine.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveto.player.R;
import com.pelteno.view.LowGridView;
import com.kg.v1.SimpleFragmentActivity;
import com.kg.v1.channel.ChannelHelper;
import com.kg.v1.friends.user.base.UserBaseSwipeActivity;
import com.kg.v1.redpacket.RedPacketConfiguration;
import com.kg.v1.webview.WebViewLauncher;

import share.LabeledItem;

import java.util.ArrayList;
import java.util.List;

import org.solvetra.qskinloader.SkinManager;

import video.yixia.tv.lab.logger.DebugLog;

public class MineCreateCenterInfoView extends RelativeLayout implements View.OnClickListener {
    /**
     * These constants share their values with the bare numbers compared in onClick and setData.
     */
    public static final int VIEW_TYPE_CHANNEL = 2;
    public static final int VIEW_TYPE_KEY = 3;
    public static final int VIEW_TYPE_MONEY = 5;
    public static final int VIEW_TYPE_MONEY_KEY = 4;
    public static final int VIEW_TYPE_VIDEO = 1;
    private InfoAdapter adapter;
    private RelativeLayout infoLayout;
    /**
     * Time of the last accepted click, used to drop taps that come too soon after it.
     */
    private long lastClickTime;
    private TextView moreView;
    private LowGridView gridView;
    private TextView titleView;
    private int viewType;

    public MineCreateCenterInfoView(Context context) {
        this(context, null);
    }

    public MineCreateCenterInfoView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MineCreateCenterInfoView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.kg_mine_create_center_info_view_new, this, true);
        this.titleView = (TextView) findViewById(R.id.bb_user_create_info_title);
        this.moreView = (TextView) findViewById(R.id.bb_user_create_info_more);
        this.infoLayout = (RelativeLayout) findViewById(R.id.bb_user_create_info_layout);
        this.gridView = (LowGridView) findViewById(R.id.bb_create_center_grid);
        this.infoLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // ignore repeated clicks within 200 ms
        if (System.currentTimeMillis() - this.lastClickTime <= 0 || System.currentTimeMillis() - this.lastClickTime >= 200) {
            this.lastClickTime = System.currentTimeMillis();
            if (this.viewType == 1 || this.viewType == 2) {
                openFragment();
            } else if (this.viewType == 3) {
                openSwipeActivity();
            } else if (this.viewType == 4) {
                openRedPacketUrl();
            }
        }
    }

    private void openFragment() {
        Bundle bundle = new Bundle();
        bundle.putInt("view_type", this.viewType);
        // The current viewType is passed to the opened page in the bundle under "view_type",
        // together with the page id 27.
        SimpleFragmentActivity.startFragmentActivity(getContext(), 27, bundle);
    }

    private void openSwipeActivity() {
        // Casting getContext() to Activity throws ClassCastException if the view lives in a
        // context that is not an Activity.
        UserBaseSwipeActivity.startVideoManagerPage((Activity) getContext());
    }

    private void openRedPacketUrl() {
        // The jump URL is opened only when the configuration, its topic info and the URL are all
        // non-null; otherwise the tap does nothing.
        if (!(RedPacketConfiguration.getInstance() == null || RedPacketConfiguration.getInstance().getTopicInfo() == null || RedPacketConfiguration.getInstance().getTopicInfo().getJumpUrl() == null)) {
            if (DebugLog.isDebug()) {
                DebugLog.e("MineCreateCenterInfoView", "url:" + RedPacketConfiguration.getInstance().getTopicInfo().getJumpUrl());
            }
            // The web page opens with caching turned on and business type 4.
            new WebViewLauncher.Builder(getContext()).setUrl(RedPacketConfiguration.getInstance().getTopicInfo().getJumpUrl()).setCacheEnabled(true).setBusinessType(4).build().start();
        }
    }

    public void setData(List<LabeledItem> list, int viewType, int numColumns) {
        this.viewType = viewType;
        this.gridView.setNumColumns(numColumns);
        // Types 1 and 2 set only the title, so moreView keeps whatever text it had from the layout
        // or from an earlier call.
        if (this.viewType == 1) {
            this.titleView.setText(R.string.bb_user_create_videos);
        } else if (this.viewType == 2) {
            this.titleView.setText(R.string.bb_user_create_channels);
        } else if (this.viewType == 3) {
            this.titleView.setText(R.string.bb_user_create_key);
            this.moreView.setText(R.string.bb_user_create_video_more_tip);
        } else if (this.viewType == 4) {
            this.titleView.setText(R.string.bb_user_create_key);
            this.moreView.setText(R.string.bb_user_create_money_tip);
        } else if (this.viewType == 5) {
            this.titleView.setText(R.string.bb_user_create_money);
            this.moreView.setText(R.string.bb_user_create_money_tip);
        }
        // The adapter is created on the first call and reused after that, and the grid is given
        // the same adapter again each time.
        if (this.adapter == null) {
            this.adapter = new InfoAdapter(getContext());
        }
        this.gridView.setAdapter(this.adapter);
        this.adapter.replaceItems(list);
    }

    public class InfoAdapter extends BaseAdapter {
        private Context context;
        private List<LabeledItem> items;

        @Override
        public Object getItem(int position) {
            return getEntry(position);
        }

        public InfoAdapter(Context context) {
            this.context = context;
            this.items = new ArrayList<>();
        }

        public void replaceItems(List<LabeledItem> list) {
            this.items.clear();
            // The caller's list is copied into the adapter's own list, so later edits to it are
            // not seen until replaceItems is called again. A null list makes addAll throw
            // NullPointerException.
            this.items.addAll(list);
            notifyDataSetChanged();
        }

        public LabeledItem getEntry(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Cells are inflated once and then reused, with their ViewHolder kept in the tag, so
            // each bind must set every field it uses.
            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.kg_mine_create_center_item_info_view, null);
                viewHolder = new ViewHolder();
                viewHolder.valueView = (TextView) view.findViewById(R.id.bb_user_create_info_value);
                viewHolder.nameView = (TextView) view.findViewById(R.id.bb_user_create_info_name);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            LabeledItem entry = getEntry(position);
            // the number is drawn large, its unit suffix small
            if (entry.visible) {
                String string = MineCreateCenterInfoView.this.getContext().getString(R.string.bb_user_create_money_tx, ChannelHelper.formatCountShort(entry.title));
                SpannableString spannableString = new SpannableString(string);
                // The small tail is two characters if the formatted string contains 万 and one
                // otherwise. A 6-character string with 万 gets 4 large and 2 small characters;
                // without it, 5 large and 1 small.
                int length = string.contains("万") ? string.length() - 2 : string.length() - 1;
                // AbsoluteSizeSpan's true makes the sizes dip.
                spannableString.setSpan(new AbsoluteSizeSpan(16, true), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(10, true), length, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.valueView.setText(spannableString);
            } else {
                String formatCountWan = ChannelHelper.formatCountWan(String.valueOf(entry.title));
                if (formatCountWan.contains("万")) {
                    SpannableString spannableString = new SpannableString(formatCountWan);
                    // Only results that contain 万 are split, with the last character small, so a
                    // 4-character result gets 3 characters at 16 dip and 1 at 10. Other results
                    // are shown plain at the view's own size.
                    spannableString.setSpan(new AbsoluteSizeSpan(16, true), 0, formatCountWan.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(10, true), formatCountWan.length() - 1, formatCountWan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.valueView.setText(spannableString);
                } else {
                    viewHolder.valueView.setText(formatCountWan);
                }
            }
            // The skin text colour is set again on every bind, recycled cells included.
            SkinManager.with(viewHolder.valueView).setViewAttrs("textColor", R.color.theme_text_color_3B424C_3_dmodel).applySkin(false);
            viewHolder.nameView.setText(entry.subtitle);
            return view;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }
    }

    public static class ViewHolder {
        TextView nameView;
        TextView valueView;
    }
}
