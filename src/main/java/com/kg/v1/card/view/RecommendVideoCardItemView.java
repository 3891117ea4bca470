/*
 * Shows a row of related-video posters for a recommendation card: three square posters when the
 * card has at least three related items, otherwise two wider ones. Widths come from the screen
 * width cached in bindViews, and one layout params object is sized and shared by all three images.
 * Tapping a poster makes the matching related item the card's media item, tags it with statistic
 * source 50 and posts a jump to details. The divider is skinned when the view attaches, and its
 * skin attributes are cleaned on detach.
 */
package com.kg.v1.card.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mirovex.v3.model.media.BbMediaItem;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;

import appcontext.AppContextHolder;
import db.ImageOptions;

import java.util.List;

import org.solvetra.qskinloader.SkinManager;

import tv.yixia.component.third.image.ImageLoader2;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.system.UIUtils;

public class RecommendVideoCardItemView extends AbsCardItemViewForMain {


    ImageView posterImage1;

    ImageView posterImage2;
    View dividerView;

    private ImageView posterImage3;

    /**
     * Read once in bindViews from the application context and reused by every bindData call.
     */
    private int screenWidth;

    public RecommendVideoCardItemView(Context context) {
        super(context);
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SkinManager
                .with(dividerView)
                .setViewAttrs("background", R.color.theme_divider_color_EDEDED_dmodel)
                .applySkin(false);
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SkinManager.with(this).cleanAttrs(true);
    }
    @Override
    protected void bindViews() {
        posterImage1 = (ImageView) findViewById(R.id.video_poster_img1);
        posterImage2 = (ImageView) findViewById(R.id.video_poster_img2);
        posterImage3 = (ImageView) findViewById(R.id.video_poster_img3);
        dividerView = findViewById(R.id.line1);
        screenWidth= UIUtils.getScreenWidth(AppContextHolder.getAppContext());
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.kg_home_no_follow_recom_videoitem;
    }

    @Override
    protected void bindData(CardDataItemForMain cardDataItem) {
        List<BbMediaItem>items=cardDataItem.getRelatedItems();

        int imgWidth = 0;
        int imgHeight = 0;
        // Example at 1080 px wide and density 3: 35 dp is 105 px, so each square poster is (1080 -
        // 105) / 3 = 325 px.
        if(items.size()>=3) {
             imgWidth = (screenWidth - UIUtils.dipToPx(AppContextHolder.getAppContext(), 35))/3;
             imgHeight =imgWidth;
            posterImage3.setVisibility(View.VISIBLE);
        } else {
            // Example at the same 1080 px and density 3: 33 dp is 99 px, so the width is (1080 -
            // 99) / 2 = 490 px and the height is 490 * 97 / 171 = 277 px after integer division.
            imgWidth = (screenWidth - UIUtils.dipToPx(AppContextHolder.getAppContext(), 33))/2;
            imgHeight =imgWidth*97/171;
            posterImage3.setVisibility(View.GONE);
        }
        // The params object taken from the first poster is resized and then set on all three
        // posters, so they always share one size, including a hidden third poster.
        ViewGroup.LayoutParams lp = posterImage1.getLayoutParams();
        lp.width = imgWidth;
        lp.height = imgHeight;
        posterImage1.setLayoutParams(lp);
        posterImage2.setLayoutParams(lp);
        posterImage3.setLayoutParams(lp);
        // No poster is loaded unless there are at least two related items. A media type of 10
        // selects the bb_friend_pic_plc_icon placeholder instead of the default one.
        if(items.size()>= 2) {

            if (items.get(0).getMediaType() == 10){
                ImageLoader2.getInstance().loadImage(getContext(), posterImage1, items.get(0).getLogo(),R.mipmap.bb_friend_pic_plc_icon);
            } else {
                ImageLoader2.getInstance().loadImage(getContext(), posterImage1, items.get(0).getLogo(),ImageOptions.getDefaultPlaceholder());
            }

            if (items.get(1).getMediaType() == 10){
                ImageLoader2.getInstance().loadImage(getContext(), posterImage2, items.get(1).getLogo(),R.mipmap.bb_friend_pic_plc_icon);
            } else {
                ImageLoader2.getInstance().loadImage(getContext(), posterImage2, items.get(1).getLogo(),ImageOptions.getDefaultPlaceholder());
            }
            if(items.size()>=3) {
                if (items.get(2).getMediaType() == 10){
                    ImageLoader2.getInstance().loadImage(getContext(), posterImage3, items.get(2).getLogo(),R.mipmap.bb_friend_pic_plc_icon);
                } else {
                    ImageLoader2.getInstance().loadImage(getContext(), posterImage3, items.get(2).getLogo(),ImageOptions.getDefaultPlaceholder());
                }
            }
        }

        // Listeners are set again on every bind, including on the third poster when it is hidden.
        posterImage1.setOnClickListener(this);
        posterImage2.setOnClickListener(this);
        posterImage3.setOnClickListener(this);
    }
    @Override
    public void onClick2(View view) {
        // Each branch changes the card only when the list is long enough for that poster's index.
        // Otherwise the card's current media item is left as it is.
        if(view.getId()==R.id.video_poster_img1) {
            List<BbMediaItem> items=cardDataItem.getRelatedItems();
            if(items.size()>=1){
                BbMediaItem item=items.get(0);
                item.setStatisticFromSource(50);
                cardDataItem.setMediaItem(item);
            }


        } else if(view.getId()==R.id.video_poster_img2) {
            List<BbMediaItem> items=cardDataItem.getRelatedItems();
            if(items.size()>=2){
                BbMediaItem item=items.get(1);
                item.setStatisticFromSource(50);
                cardDataItem.setMediaItem(item);
            }
        }  else if(view.getId()==R.id.video_poster_img3) {
            List<BbMediaItem> items=cardDataItem.getRelatedItems();
            if(items.size()>=3){
                BbMediaItem item=items.get(2);
                item.setStatisticFromSource(50);
                cardDataItem.setMediaItem(item);
            }
        }
        // The jump is posted only when getEffectiveMediaItem returns non-null, whichever view the
        // click came from.
        if(cardDataItem.getEffectiveMediaItem()!=null)
        postEvent(CardEvent.JumpDetails);


    }

    @Override
    public void reset() {
        super.reset();
        // All three loads are cleared, since the third poster may still hold an image from an
        // earlier three-item card.
        ImageLoader2.getInstance().clearImage(posterImage1);
        ImageLoader2.getInstance().clearImage(posterImage2);
        ImageLoader2.getInstance().clearImage(posterImage3);
    }
}
