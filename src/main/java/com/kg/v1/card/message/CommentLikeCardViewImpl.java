/*
 * Renders one message card saying that a user commented on, or liked a comment on, a video.
 * bindData reads the user, comment and media item from the item's FeedCommentInfo, and it puts a
 * clickable span on the nickname. It shows the cover, play icon, comment text and time, then
 * stores the resolved media item back on the item. Clicks on the avatar, cover, content and name
 * span each post a card event and report a click code from 1 to 4.
 */
package com.kg.v1.card.message;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveto.player.R;
import com.mirovex.v3.model.comment.CommentBean;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaUser;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.app.ui.card.CardEventParams;
import com.kg.v1.card.view.AbsCardItemViewForMain;
import com.kg.v1.comment.view.CommentAtlasRecyclerView;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.model.CommentList;
import com.kg.v1.model.FeedCommentInfo;
import com.kg.v1.skin.SkinChangeHelper;

import db.ImageOptions;

import tv.yixia.component.third.image.ImageLoader2;

/**
 * 评论 赞
 */
public class CommentLikeCardViewImpl extends AbsCardItemViewForMain {

    /**
     * Longer names are cut to 17 characters plus "...", so the result stays at 20 characters. A
     * 25-character name shows its first 17 characters followed by "...".
     */
    private static final int MAX_NICK_LENGTH = 20;

    protected ImageView userImg;
    protected TextView actionText;
    protected TextView contentText;
    protected TextView timeText;
    protected ImageView coverImg;
    protected ImageView playIcon;
    protected View coverLayout;


    private CommentAtlasRecyclerView atlasView;

    public CommentLikeCardViewImpl(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        userImg = (ImageView) findViewById(R.id.news_comment_card_user_img);
        coverLayout = findViewById(R.id.video_cover_ly);
        playIcon = (ImageView) findViewById(R.id.message_cover_play_icon_view);
        coverImg = (ImageView) findViewById(R.id.message_cover_view);
        actionText = (TextView) findViewById(R.id.news_comment_card_user_action_area);
        contentText = (TextView) findViewById(R.id.news_comment_card_comment_content_tx);
        timeText = (TextView) findViewById(R.id.news_comment_card_comment_time_tx);
        atlasView = (CommentAtlasRecyclerView) findViewById(video.yixia.tv.bbfeedplayer.R.id.comment_atlas_listview);

        // Without a link movement method, the ClickableSpan on the nickname would never receive
        // touch events.
        actionText.setMovementMethod(new LinkMovementMethod());

        userImg.setOnClickListener(this);
        coverLayout.setOnClickListener(this);
        contentText.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.gossip_card_item_comment_view;
    }

    @Override
    protected void bindData(CardDataItemForMain item) {
        FeedCommentInfo commentModel = item.getModelInfo();
        BbMediaUser user = commentModel == null ? null : commentModel.getUser();

        // An empty URL is passed when there is no user, so the loader shows only the placeholder
        // color.
        String iconUrl = user != null ? user.getUserIcon() : "";
        ImageLoader2.getInstance().display(getContext(), userImg, iconUrl, R.drawable.item_user_icon_placeholder_color);

        String nickName = user != null ? user.getNickName() : "";

        String shownName = nickName;

        if (nickName.length() > MAX_NICK_LENGTH) {
            shownName = nickName.substring(0, MAX_NICK_LENGTH - 3) + "...";
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(shownName);
        // The name's length is captured before the action words are appended, so the click span
        // covers the nickname alone.
        int nameLength = builder.length();

        // Type 3010 produces "name  评论了". Any other type, or a missing model, produces "name  赞了"
        // with "评论" appended further down.
        if (commentModel != null && commentModel.getType() == 3010) {
            builder.append("  评论了");
        } else {
            builder.append("  赞了");
        }

        CommentList commentList = commentModel == null ? null : commentModel.getCommentList();
        BbMediaItem mediaItem = commentList == null ? null : commentList.getMediaItem();
        CommentBean comment = commentList == null ? null : commentList.getComment();

        // The atlas view is given the media item and comment even when either one is null.
        atlasView.setData(mediaItem, comment);
        if (commentModel == null || commentModel.getType() != 3010) {
            builder.append("评论");
        }
        // Position -1 matches the value the avatar click uses, so tapping the name and tapping the
        // avatar request the same user info.
        UserNameSpan nameSpan = new UserNameSpan(-1);
        builder.setSpan(nameSpan, 0, nameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionText.setText(builder);


        String coverImgUrl = mediaItem != null ? mediaItem.getLogo() : "";
        // When the media item has no logo, a configured default cover URL is used; if that is
        // empty too, the whole cover area is hidden.
        if (TextUtils.isEmpty(coverImgUrl)) {
            coverImgUrl = app.config.GlobalConfig2.getInstance().getString("bb_message_default_cover_url", "");
        }
        coverLayout.setVisibility(TextUtils.isEmpty(coverImgUrl) ? View.GONE : View.VISIBLE);
        ImageLoader2.getInstance().display(getContext(), coverImg,
                coverImgUrl, ImageOptions.getDefaultOptions());
        playIcon.setVisibility((mediaItem != null && mediaItem.isPlayable()) ? View.VISIBLE : View.GONE);

        contentText.setText(comment == null ? "" : comment.getComment());
        timeText.setText(commentModel == null ? "" : commentModel.getTime());

        // Overwrites the item's media item with the one from the comment list, which may be null.
        item.setMediaItem(mediaItem);
    }

    @Override
    public void onClick2(View v) {
        // The content text click and the cover click both post JumpDetails. Only the content click
        // adds the cmd_commentDetail command, and the report codes tell the three targets apart as
        // 1, 2 and 3.
        if (v.getId() == R.id.news_comment_card_user_img) {
            CardEventParams params = new CardEventParams(CardEvent.ShowUserInfo);
            params.setPosition(-1);
            postEvent(params);
            StatisticsReporter.getInstance().reportMessageClick(1);
        } else if (v.getId() == R.id.video_cover_ly) {
            postEvent(new CardEventParams(CardEvent.JumpDetails));
            StatisticsReporter.getInstance().reportMessageClick(2);
        } else if (v.getId() == R.id.news_comment_card_comment_content_tx) {
            CardEventParams params = new CardEventParams(CardEvent.JumpDetails);
            params.setCommandName("cmd_commentDetail");
            postEvent(params);
            StatisticsReporter.getInstance().reportMessageClick(3);
        }
    }

    /**
     * The span is created on each bind. Its click posts ShowUserInfo with its stored position and
     * reports click code 4.
     */
    private class UserNameSpan extends ClickableSpan {
        private int position;

        UserNameSpan(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View widget) {
            CardEventParams params = new CardEventParams(CardEvent.ShowUserInfo);
            params.setPosition(position);
            postEvent(params);
            StatisticsReporter.getInstance().reportMessageClick(4);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The color is picked from the current skin mode each time the draw state is updated,
            // and the default link underline is turned off.
            ds.setColor(getResources().getColor(SkinChangeHelper.getInstance().isDefaultMode() ? R.color.theme_text_color_3B424C_dmodel : R.color.theme_text_color_3B424C_night));
            ds.setUnderlineText(false);

        }
    }
}
