/*
 * A feed card that shows a tip line and a small label taken from the card's EntranceConfig,
 * falling back to a string resource and a fixed label when the config or its text is missing.
 * initViews registers this view as the click listener of both the close icon and the whole tip
 * layout. onClick2 tells the two apart by view id: the close icon posts a remove-me card event,
 * and any other click opens the config's URL in a web view. bindData re-reads getUserInfo on every
 * bind, so the text always follows the item the card currently holds.
 */
package com.kg.v1.card.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.kg.v1.model.EntranceConfig;
import com.kg.v1.webview.WebViewLauncher;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;

/**
 * 用户置顶视频展示view
 */

public class FeedTopCardViewImpl extends AbsCardItemViewForMain{
    private TextView tipTextView;
    private RelativeLayout tipLayout;
    private ImageView tipCloseView;
    private TextView tipLabelView;

    public FeedTopCardViewImpl(Context context) {
        this(context, null);
    }

    public FeedTopCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedTopCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * One listener serves both views, so the close icon must keep the id tip_close for onClick2 to
     * treat it as a close rather than a tap on the tip.
     */
    @Override
    protected void initViews() {
        tipTextView = (TextView) findViewById(R.id.view_tip_tx);
        tipLayout = (RelativeLayout) findViewById(R.id.view_tip_layout);
        tipCloseView = (ImageView) findViewById(R.id.tip_close);
        tipLabelView = (TextView) findViewById(R.id.view_tip_label);
        tipCloseView.setOnClickListener(this);
        tipLayout.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.feed_top_card_view;
    }

    @Override
    protected void bindData(CardDataItemForMain cardDataItemForMain) {
        DebugLog.i("FeedTopCardViewImpl", "FeedTopCardViewImpl displayDataOnView");
        EntranceConfig userPublishFeedEntrance = cardDataItemForMain.getUserInfo();
        // A null config and an empty title both fall back to the resource string, so a card bound
        // without any entrance still shows a tip.
        if(userPublishFeedEntrance == null || TextUtils.isEmpty(userPublishFeedEntrance.getTitle())){
            tipTextView.setText(getResources().getString(R.string.feed_top_card_tip));
        } else {
            tipTextView.setText(userPublishFeedEntrance.getTitle());
        }

        // Same fallback rule for the label: a missing config or empty icon title gives the fixed
        // label text.
        if(userPublishFeedEntrance == null || TextUtils.isEmpty(userPublishFeedEntrance.getIconTitle())){
            tipLabelView.setText("置顶");
        } else {
            tipLabelView.setText(userPublishFeedEntrance.getIconTitle());
        }
    }

    @Override
    public void onClick2(View v) {
        // Only the close icon removes the card. Every other registered view, which here is just
        // the tip layout, takes the web-view path.
        if (v.getId()== R.id.tip_close) {
            postEvent(CardEvent.cardEvent_removeMe);
        } else{
            CardDataItemForMain cardDataItemForMain = cardDataItem;
            EntranceConfig entrance = cardDataItemForMain.getUserInfo();
            // A missing config or an empty URL makes the tap do nothing. The page is opened with
            // caching on and business type 0.
            if(entrance != null && !TextUtils.isEmpty(entrance.getUrl())) {
                new WebViewLauncher.Builder(getContext())
                    .setUrl(entrance.getUrl()).setCacheEnabled(true)
                    .setBusinessType(0)
                    .build().start();

            }
        }
    }
}
