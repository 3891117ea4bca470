/*
 * Binds a ReplyBean into an avatar, a name and one text line, and turns taps on those three views
 * into card events. When the reply names a user it answers, bindData puts that user's name into
 * the text through a string resource. onClick2 posts nothing while the item holds no reply, and a
 * subclass reuses all of this for replies shown under a comment.
 */
package com.kg.v1.card.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.kg.v1.card.view.AbsCardItemViewForMain;
import com.mirovex.v3.model.comment.ReplyBean;
import com.mirovex.v3.model.media.BbMediaUser;

import tv.yixia.component.third.image.ImageLoader2;
import video.yixia.tv.bbfeedplayer.R;

/**
 * A reply of a comment's reply list (CommentReply): the writer and the text with the user it
 * answers. The writer opens their page (ShowUserInfo, arg1 1 names the reply's
 * author), the text answers this reply (COMMENT_REPLY_REPLY).
 */
public class KgCommentReplyCardViewImpl extends AbsCardItemViewForMain {

    /**
     * Protected so subclasses can reach the bound views; all three are looked up in initViews and
     * get this card as their click listener.
     */
    protected ImageView userIcon;
    protected TextView userName;
    protected TextView contentText;

    public KgCommentReplyCardViewImpl(Context context) {
        super(context);
    }

    public KgCommentReplyCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KgCommentReplyCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.kg_comment_reply_item_view;
    }

    @Override
    protected void initViews() {
        userIcon = (ImageView) findViewById(R.id.comment_user_icon_img);
        userName = (TextView) findViewById(R.id.comment_user_name_txt);
        contentText = (TextView) findViewById(R.id.comment_content_txt);
        userIcon.setOnClickListener(this);
        userName.setOnClickListener(this);
        contentText.setOnClickListener(this);
    }

    @Override
    protected void bindData(CardDataItemForMain item) {
        ReplyBean reply = item.getReply();
        if (reply == null) {
            // A missing reply returns before any view is touched, so the views keep whatever the
            // previous bind put in them.
            return;
        }
        userName.setText(reply.getNickName());
        ImageLoader2.getInstance().display(getContext(), userIcon, reply.getUserIcon(),
                R.drawable.item_user_icon_placeholder_color);
        BbMediaUser answered = reply.getReplyUser();
        // A null comment becomes the empty string, so the format argument is never null; e.g. a
        // reply "hi" to a user named Ann fills kg_comment_reply_to with Ann and "hi", while a
        // reply with no answered user, or one without a nickname, shows "hi" alone.
        String text = reply.getComment() == null ? "" : reply.getComment();
        if (answered != null && answered.getNickName() != null) {
            text = getContext().getString(R.string.kg_comment_reply_to, answered.getNickName(), text);
        }
        contentText.setText(text);
    }

    @Override
    public void onClick2(View v) {
        // The reply is checked on the item at tap time, so taps on a card whose item has no reply
        // post nothing.
        if (cardDataItem.getReply() == null) {
            return;
        }
        if (v == userIcon || v == userName) {
            postEvent(CardEvent.ShowUserInfo, 1);
        } else if (v == contentText) {
            postEvent(CardEvent.COMMENT_REPLY_REPLY);
        }
    }
}
