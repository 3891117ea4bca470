package com.kg.v1.card.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.kg.v1.card.view.AbsCardItemViewForMain;
import com.mirovex.v3.model.comment.CommentBean;

import tv.yixia.component.third.image.ImageLoader2;
import video.yixia.tv.bbfeedplayer.R;

/**
 * A comment of a video's comment list (Comment, CommentHot): the writer's avatar and name, the
 * text, its time, its likes and replies. The avatar or name opens the writer's page, the text
 * the comment's details, the reply count its replies, the like count likes it or takes the like
 * back; the comment list does the work (CardEventHandler's comment events).
 */
public class KgCommentHotCardViewImpl extends AbsCardItemViewForMain {

    protected ImageView userIcon;
    protected TextView userName;
    protected TextView contentText;
    protected TextView timeText;
    protected TextView supportText;
    protected TextView replyText;

    public KgCommentHotCardViewImpl(Context context) {
        super(context);
    }

    public KgCommentHotCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KgCommentHotCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.kg_comment_item_view;
    }

    @Override
    protected void initViews() {
        userIcon = (ImageView) findViewById(R.id.comment_user_icon_img);
        userName = (TextView) findViewById(R.id.comment_user_name_txt);
        contentText = (TextView) findViewById(R.id.comment_content_txt);
        timeText = (TextView) findViewById(R.id.comment_time_txt);
        supportText = (TextView) findViewById(R.id.comment_support_txt);
        replyText = (TextView) findViewById(R.id.comment_reply_num_txt);
        userIcon.setOnClickListener(this);
        userName.setOnClickListener(this);
        contentText.setOnClickListener(this);
        supportText.setOnClickListener(this);
        replyText.setOnClickListener(this);
    }

    @Override
    protected void bindData(CardDataItemForMain item) {
        CommentBean comment = item.getComment();
        if (comment == null) {
            return;
        }
        userName.setText(comment.getNickName());
        ImageLoader2.getInstance().display(getContext(), userIcon, comment.getUserIcon(),
                R.drawable.item_user_icon_placeholder_color);
        contentText.setText(comment.getComment());
        timeText.setText(comment.getAddTime());
        supportText.setText(String.valueOf(Math.max(0, comment.getUp())));
        supportText.setSelected(comment.isSupport());
        replyText.setText(String.valueOf(Math.max(0, comment.getReplyNum())));
        replyText.setVisibility(comment.getReplyNum() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick2(View v) {
        CommentBean comment = cardDataItem.getComment();
        if (comment == null) {
            return;
        }
        if (v == userIcon || v == userName) {
            postEvent(CardEvent.ShowUserInfo);
        } else if (v == contentText) {
            postEvent(CardEvent.COMMENT_DISPLAY_DETAILS);
        } else if (v == replyText) {
            postEvent(CardEvent.COMMENT_DISPLAY_REPLY);
        } else if (v == supportText) {
            // The like flips here; the list sends the state the comment has now (it reads it off
            // the comment) and skips its own like event.
            comment.setSupport(!comment.isSupport());
            comment.setUp(comment.getUp() + (comment.isSupport() ? 1 : -1));
            supportText.setText(String.valueOf(Math.max(0, comment.getUp())));
            supportText.setSelected(comment.isSupport());
            postEvent(comment.isSupport() ? CardEvent.COMMENT_SUPPORT : CardEvent.COMMENT_CANCEL_SUPPORT);
        }
    }
}
