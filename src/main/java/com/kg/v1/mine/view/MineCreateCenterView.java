package com.kg.v1.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanveto.player.R;
import com.mirovex.v3.model.media.BbMediaItem;

import java.util.List;

/**
 * One block of the creator centre: the user's videos (type 1) or channels (type 2). It lists the
 * titles it is given; with none it offers the block's action (1 upload, 2 create a channel), and
 * after a failed load a tap asks the page to load the block again.
 */
public class MineCreateCenterView extends LinearLayout implements View.OnClickListener {

    /** What the page does for a block: reload its list, or start its action. */
    public interface CreateCenterCallback {
        void onRefreshRequested(int type);

        void onActionRequested(int action);
    }

    private int type;
    private CreateCenterCallback callback;
    private TextView titleView;
    private LinearLayout itemContainer;
    private TextView tipView;
    private boolean loadError;

    public MineCreateCenterView(Context context) {
        this(context, null);
    }

    public MineCreateCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(VERTICAL);
        tipView = new TextView(context);
        tipView.setOnClickListener(this);
        tipView.setVisibility(GONE);
        addView(titleView);
        addView(itemContainer);
        addView(tipView);
    }

    public void setup(int type, CreateCenterCallback callback) {
        this.type = type;
        this.callback = callback;
        titleView.setText(type == 1 ? R.string.bb_user_create_videos : R.string.bb_user_create_channels);
    }

    public void setCreateCenterData(List<BbMediaItem> items) {
        itemContainer.removeAllViews();
        if (items == null || items.isEmpty()) {
            loadError = false;
            tipView.setText(type == 1 ? R.string.bb_create_center_upload : R.string.bb_create_center_create_channel);
            tipView.setVisibility(VISIBLE);
            return;
        }
        tipView.setVisibility(GONE);
        for (BbMediaItem item : items) {
            TextView itemView = new TextView(getContext());
            itemView.setText(item.getTitle());
            itemContainer.addView(itemView);
        }
    }

    public void showLoadError(boolean show) {
        loadError = show;
        if (show) {
            itemContainer.removeAllViews();
            tipView.setText(R.string.bb_create_center_load_failed);
        }
        tipView.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        if (callback == null) {
            return;
        }
        if (loadError) {
            showLoadError(false);
            callback.onRefreshRequested(type);
        } else {
            callback.onActionRequested(type);
        }
    }
}
