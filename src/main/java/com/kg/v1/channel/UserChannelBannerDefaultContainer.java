/*
 * Banner page view that shows a cover image with 6dp rounded corners and, when the banner's media
 * carries a bound topic, the topic title, the banner title and a title mask. Child views are
 * looked up in onFinishInflate, so the view must be inflated from a layout holding those ids
 * before bindItem is called. The image and title masks are also stored as view tags, so code
 * holding only the container can reach them.
 */
package com.kg.v1.channel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.RoundedCornersTransformation;
import com.lanveto.player.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mirovex.v1.model.BannerItem;
import com.mirovex.v3.model.BbVideoBindTopic;

import appcontext.AppContextHolder;

import video.yixia.tv.lab.system.UIUtils;
import video.yixia.tv.lab.utils.CollectionUtil;

public class UserChannelBannerDefaultContainer extends FrameLayout {

    ImageView coverView;

    TextView titleView;

    TextView channelNameView;

    View imageMask;

    View titleMask;

    RequestOptions requestOptions;

    public UserChannelBannerDefaultContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public UserChannelBannerDefaultContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRequestOptions();
    }

    private void initRequestOptions() {

        // Built once per view and reused by every bindItem, so each cover gets the same corner
        // radius. The dp value is converted using the application context.
        requestOptions = new RequestOptions().transform(new RoundedCornersTransformation(UIUtils.dp2px(AppContextHolder.getContext(), 6)));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        coverView = (ImageView) findViewById(R.id.user_channel_banner_cover);
        titleView = (TextView) findViewById(R.id.user_channel_banner_title);
        channelNameView = (TextView) findViewById(R.id.user_channel_banner_channel_name);
        imageMask = findViewById(R.id.user_channel_banner_mask);
        titleMask = findViewById(R.id.user_channel_banner_title_mask);
        setTag(R.id.user_channel_image_mask, imageMask);
        setTag(R.id.user_channel_title_mask, titleMask);
    }

    public void bindItem(BannerItem bannerItem) {

        // A null item leaves the views as they were last bound.
        if (bannerItem != null) {
            Glide.with(getContext()).load(bannerItem.getImageUrl()).apply(requestOptions).into(coverView);
            // Each link of the chain is checked, and only the first bound topic is used. If any
            // link is missing, the channel name, title and title mask are all hidden, so a reused
            // view shows no text from an earlier banner.
            if (bannerItem.getMedia() != null &&
                    bannerItem.getMedia().getBbVideoPlayWrapper() != null &&
                    !CollectionUtil.empty(bannerItem.getMedia().getBbVideoPlayWrapper().getBindTopics()) &&
                    bannerItem.getMedia().getBbVideoPlayWrapper().getBindTopics().get(0).getBasic() != null) {

                channelNameView.setText(bannerItem.getMedia().getBbVideoPlayWrapper().getBindTopics().get(0).getBasic().getTitle());
                channelNameView.setVisibility(VISIBLE);
                titleView.setText(bannerItem.getTitle());
                titleView.setVisibility(VISIBLE);
                titleMask.setVisibility(VISIBLE);
            } else {
                channelNameView.setVisibility(GONE);
                titleView.setVisibility(GONE);
                titleMask.setVisibility(GONE);
            }
        }
    }

}
