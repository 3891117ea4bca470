/*
 * Renders a tappable tip row in the follow feed that is hidden for selected cards. Tapping it
 * opens the follow player and then reports a follow-tab click. The skinned background is set on
 * the tip row when the view is attached, and skin attributes are cleaned when it is detached, so
 * theming lasts as long as the window does. setNoMoreRec can swap the tip text for a
 * no-more-recommendations message.
 */
package com.kg.v1.card.follow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.ui.card.CardDataItemForMain;
import com.kg.v1.card.view.AbsCardItemViewForMain;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.index.follow.FollowFragmentContract;

import org.solvetra.qskinloader.SkinManager;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;

public class FollowUpdateTipView extends AbsCardItemViewForMain {

    private RelativeLayout tipLayout;
    private TextView tipText;
    /**
     * Only stored. No other code in this class reads it after setNoMoreRec uses it.
     */
    private boolean noMoreRec = false;
    private Context context;

    public FollowUpdateTipView(Context context) {
        this(context, null);
    }

    public FollowUpdateTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowUpdateTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // tipLayout must already be set by initViews when attach happens, or SkinManager is given
        // null.
        SkinManager.with(tipLayout).setViewAttrs("background", R.drawable.kg_v1_home_update_tip_selector_dmodel).applySkin(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SkinManager.with(this).cleanAttrs(true);
    }

    @Override
    protected void initViews() {
        tipLayout = (RelativeLayout) findViewById(R.id.view_tip_layout);
        tipText = (TextView) findViewById(R.id.view_tip_tx);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.follow_update_tip_view;
    }

    @Override
    protected void bindData(CardDataItemForMain cardDataItem) {
        // The log tag and message use another class name as they stand.
        final String TAG = "CommonUpdateTipView";
        DebugLog.i(TAG, "CommonUpdateTipView displayDataOnView");
        // The listener is set again on every bind, which is harmless because it is always this
        // view.
        tipLayout.setOnClickListener(this);
        if (cardDataItem.isSelected()) {
            // GONE removes the whole row from layout, so a selected card takes no space.
            tipLayout.setVisibility(GONE);
        } else {
            tipLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick2(View v) {
        if (v.getId() == R.id.view_tip_layout) {
            // false is passed to the helper, which decides how the follow player is shown.
            FollowFragmentContract.FollowPlayerHelper.showFollowPlayer(getContext(), false);

            // Reported only after the player call returns, so an exception there skips the report.
            StatisticsReporter.getInstance().reportFollowTabClick("5", null, null, String.valueOf(10));
        }
    }

    /**
     * Returns this for chaining. The text changes only when initViews has already run and the flag
     * is true. Otherwise the layout's own text stays.
     */
    public FollowUpdateTipView setNoMoreRec(boolean noMoreRec) {
        this.noMoreRec = noMoreRec;
        if (tipText != null && this.noMoreRec) {
            this.tipText.setText(R.string.follow_feed_no_more_rec_tip2);
        }
        return this;
    }
}
