/*
 * Same card as the single-cover version but with three cover images in its own layout. initViews
 * reuses the parent's lookups and adds the second and third covers. bindData replaces the parent's
 * version without calling it, so it sets the divider, title, advertiser info and operation bar
 * itself and loads the covers through loadCovers. It leaves the container size, download tip and
 * parent impression task alone and posts its own impression task instead. Click and touch handling
 * come from the parent unchanged. reset clears the two extra covers after the parent has cleared
 * the first.
 */
package com.kg.v1.ads.view.feed;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.mirovex.ads.model.AdBean;
import com.app.ui.card.CardDataItemForMain;

import tv.yixia.component.third.image.ImageLoader2;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.utils.StringUtils;

public class BbNewAdThreeCoverCardViewImpl extends BbNewAdSingleCoverCardViewImpl implements View.OnTouchListener {

    private ImageView coverImageTwo;
    private ImageView coverImageThree;
    /**
     * Works like the parent's task, but the lambda is bound to this subclass; only this task is
     * posted by this class's bindData.
     */
    Runnable impressionTask2 = () -> {
        AdBean ad = getCardDataItem() == null ? null : getCardDataItem().getAdItem();
        if (ad != null && ad.getThridSdkAdBean() != null) {
            ad.getThridSdkAdBean().recordImpression(BbNewAdThreeCoverCardViewImpl.this,
                    ad.getAdWidth(), ad.getAdHeight(), ad.getViewTime(), ad.getViewTime());
        }
    };

    public BbNewAdThreeCoverCardViewImpl(Context context) {
        this(context, null);
    }

    public BbNewAdThreeCoverCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BbNewAdThreeCoverCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.bb_v3_ad_three_covers_card_view;
    }

    @Override
    protected void initViews() {
        super.initViews();
        coverImageTwo = (ImageView) findViewById(R.id.ad_ui_preview_img_2);
        coverImageThree = (ImageView) findViewById(R.id.ad_ui_preview_img_3);
    }

    @Override
    protected void bindData(CardDataItemForMain itemData) {
        AdBean ad = itemData.getAdItem();
        if (ad != null) {
            if (itemData.getPosition() == 0) {
                adTopLine.setVisibility(GONE);
            } else {
                adTopLine.setVisibility(VISIBLE);
            }
            userInfoView.bindAdInfo(ad);
            // An empty title only hides the view and leaves its old text in place, unlike the
            // parent, which also clears it.
            if (TextUtils.isEmpty(ad.getCreative_title())) {
                titleView.setVisibility(GONE);
            } else {
                titleView.setVisibility(VISIBLE);
                titleView.setText(ad.getCreative_title());
            }
            loadCovers(ad);
            operationView.bindOperation(ad);
            postDelayed(impressionTask2, 1);
        }
    }

    // 缺少的第二、三张封面用第一张代替
    private void loadCovers(AdBean ad) {
        // Getting covers at indices 0, 1 and 2 into three locals; a missing second or third cover
        // falls back to the first. For example, covers "a", "" and "c" load as a, a and c. If the
        // first cover is empty, the empty value is passed to the loader as is.
        String cover1 = "";
        String cover2 = "";
        String cover3 = "";
        for (int i = 0; i < 3; i++) {
            switch (i) {
                case 0:
                    cover1 = ad.getThreeCover(i);
                    break;
                case 1:
                    cover2 = ad.getThreeCover(i);
                    break;
                case 2:
                    cover3 = ad.getThreeCover(i);
                    break;
            }
        }
        ImageLoader2.getInstance().loadImage(getContext(), previewImage, cover1, requestOptions);
        ImageLoader2.getInstance().loadImage(getContext(), coverImageTwo, StringUtils.isEmpty(cover2) ? cover1 : cover2, requestOptions);
        ImageLoader2.getInstance().loadImage(getContext(), coverImageThree, StringUtils.isEmpty(cover3) ? cover1 : cover3, requestOptions);
    }

    @Override
    public void reset() {
        super.reset();
        // The first cover is cleared by the parent's reset, so only the two extra covers are
        // cleared here.
        ImageLoader2.getInstance().clearImage(coverImageTwo);
        ImageLoader2.getInstance().clearImage(coverImageThree);
    }
}
