/*
 * Shows the channel home navigation bar: a title, a logo, an action button showing manage or
 * subscription state, and an optional share icon. initViews wires the clicks, bindData fills the
 * views from an item, and onClick sends title and cover taps to a scroll event. Other taps go to
 * the presenter first and fall back to back navigation or the base handler when the presenter
 * returns false.
 */
package com.kg.v1.channel.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mirovex.v3.model.media.BbMediaItem;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.channel.UserChannelHomePresenter;
import com.kg.v1.eventbus.UserChannelScrollEvent;
import com.kg.v1.friends.user.base.UserHomeBaseFragment;

import config.ConfigManager;

import org.greenrobot.eventbus.EventBus;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.utils.StringUtils;

public class UserChannelNavView extends UserHomeBaseFragment.NavHolder<BbMediaItem> {

    TextView titleView;
    TextView addChannelButton;
    ImageView coverView;

    Activity hostActivity;
    UserChannelHomePresenter presenter;
    /**
     * Replaced on each bindData call, and passed to the presenter with every click it handles.
     */
    BbMediaItem mediaItem;

    public UserChannelNavView(Activity activity, UserChannelHomePresenter presenter, BbMediaItem mediaItem) {
        super(activity);
        hostActivity = activity;
        this.presenter = presenter;
        this.mediaItem = mediaItem;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bb_user_channel_home_nav_view;
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleView = (TextView)rootView.findViewById(R.id.title);
        coverView = (ImageView)rootView.findViewById(R.id.user_channel_cover_img);
        addChannelButton = (TextView)rootView.findViewById(R.id.nav_add_channel_btn);
        addChannelButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
        coverView.setOnClickListener(this);
        // The share icon is shown and made clickable only when this config flag is true; it
        // defaults to false.
        if(ConfigManager.getInstance().getBoolean("kuaiGengShareUserChannelSwitch", false)){
            rootView.findViewById(R.id.title_user_channel_share_img).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.title_user_channel_share_img).setOnClickListener(this);
        }
    }

    @Override
    public void bindData(BbMediaItem bbMediaItem) {
        super.bindData(bbMediaItem);
        mediaItem = bbMediaItem;
        if(bbMediaItem != null){
            // The title is capped at 7, and is empty when the basic info is missing; the hash tag
            // image serves as both the placeholder and the error image for the logo.
            titleView.setText(StringUtils.limitMaxLength(hostActivity, bbMediaItem.getBbMediaBasic() != null ? bbMediaItem.getBbMediaBasic().getTitle() : "", 7));
            Glide.with(hostActivity).asDrawable().load(bbMediaItem.getLogo()).apply(new RequestOptions().error(R.mipmap.feed_hash_tag).placeholder(R.mipmap.feed_hash_tag)).into(coverView);
            // When the item belongs to the logged-in user, the button becomes a selected "manage"
            // button and a show event is reported. Otherwise it reflects the subscription state,
            // and it is hidden when there is no relation data. A null item leaves every view
            // unchanged.
            if(TextUtils.equals(bbMediaItem.getUserId(), KgUserInfo.getInstance().getUserId())){
                addChannelButton.setSelected(true);
                addChannelButton.setText(hostActivity.getString(R.string.kg_user_channel_manage));
                addChannelButton.setVisibility(View.VISIBLE);
                StatisticsReporter.reportEventWithMap("topic_manage_show", bbMediaItem.getMediaParams());
            }else{
                if(bbMediaItem.getBbMediaRelation() != null){
                    addChannelButton.setSelected(bbMediaItem.getBbMediaRelation().isSubscribed());
                    addChannelButton.setText(bbMediaItem.getBbMediaRelation().isSubscribed() ? hostActivity.getString(R.string.play_list_subscribe_already) :  hostActivity.getString(R.string.play_list_subscribe));
                    addChannelButton.setVisibility(View.VISIBLE);
                }else{
                    addChannelButton.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.title || view.getId() == R.id.user_channel_cover_img){
            EventBus.getDefault().post(new UserChannelScrollEvent());
        }else {
            // The presenter gets the first chance at the click; a false return means it did not
            // handle it.
            if (!presenter.handleClick(hostActivity,view, mediaItem)) {
                if(view.getId() == R.id.title_back_img){
                    // Closes the base holder's activity, with no enter animation and a slide-out
                    // to the right.
                    activity.finish();
                    activity.overridePendingTransition(0, R.anim.slide_right_out);
                }else {
                    super.onClick(view);
                }
            }
        }
    }
}
