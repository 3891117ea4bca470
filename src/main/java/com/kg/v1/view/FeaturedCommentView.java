/*
 * Renders one comment row: an avatar loaded from the comment's icon URL, and a text line that
 * featured comments prefix with a colored tag label. initViews must run before bindComment,
 * because it finds the views and prepares the label text and the TagSpan that bindComment uses.
 * The bound comment is stored as the root view's tag, and a click on the avatar or the text passes
 * that comment to the registered CommentActionListener.
 */
package com.kg.v1.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mirovex.v3.model.comment.CommentBean;
import com.kg.v1.model.TurntableConfig;

import account.AccountManager;
import appcontext.AppContextHolder;
import config.ConfigManager;
import span.TagSpan;
import tv.yixia.component.third.image.ImageLoader2;

import video.yixia.tv.bbfeedplayer.R;

/**
 * 精选评论视图
 */

public class FeaturedCommentView extends CardAdapterUtils implements View.OnClickListener {
    private CircleImageView avatarView;
    private TextView contentView;
    private CommentActionListener listener;
    /**
     * 根视图
     */
    private View rootView;
    /**
     * Label for normal comments, read from remote config with the string resource as the fallback.
     */
    private String featuredTag;
    private TagSpan tagSpan;
    private TurntableConfig userProfile;
    /**
     * Label for msgType 1 entries, read once from TurntableConfig's tip text in initViews.
     */
    private String nickName;
    @Override
    protected void bindData(Object data) {
        // Casts without a check, so data must be a CommentBean or null.
        bindComment((CommentBean) data);
    }

    public FeaturedCommentView(Context context) {
        super(context);
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.featured_comment_item_ly;
    }

    @Override
    protected void initViews(View rootView) {
        this.rootView = rootView;
        avatarView = (CircleImageView) rootView.findViewById(R.id.player_comment_header_user_portrait);
        contentView = (TextView) rootView.findViewById(R.id.player_comment_content);
        avatarView.setOnClickListener(this);
        contentView.setOnClickListener(this);
        userProfile = TurntableConfig.getInstance();
        featuredTag = ConfigManager.getInstance().getString("kg_featured_comment_tag_name",
                AppContextHolder.getAppContext()
                        .getString(R.string.kg_featured_comment_tag_name));
        nickName = userProfile.getTipText();
        tagSpan = new TagSpan(ContextCompat.getColor(getContext(), R.color.color_FD415F),
                ContextCompat.getColor(getContext(), R.color.white),
                getContext().getResources().getDimensionPixelSize(R.dimen.margin_2),
                getContext().getResources().getDimensionPixelSize(R.dimen.margin_9),
                0);
    }

    /**
     * 绑定评论数据<br>
     *
     * @param commentBean 评论视图模型
     */
    protected void bindComment(CommentBean commentBean) {
        if (null == commentBean) {
            return;
        }
        // Clears the old avatar first, so a reused row with an empty icon URL shows transparent
        // instead of the previous user's picture.
        avatarView.setImageResource(R.drawable.transparent);
        if (!TextUtils.isEmpty(commentBean.getUserIcon())) {
            ImageLoader2.getInstance().loadImage(getContext(), avatarView, commentBean.getUserIcon(), 0);
        }
        // Label choice: msgType 1 uses nickName, while msgType 0 and every other value use
        // featuredTag.
        String name = featuredTag;
        if (commentBean.getMsgType() == 1) {
            name = nickName;
        } else if (commentBean.getMsgType() == 0) {
            name = featuredTag;
        }
        // The plain comment is shown when the account hides tags, the comment is not featured, or
        // the chosen label is empty.
        if (AccountManager.getInstance().isTagHidden() || !commentBean.isFeatured()
                || TextUtils.isEmpty(name)) {
            contentView.setText(commentBean.getComment());
        } else {
            // Example: label "Top" and comment "nice" give "Top nice", and the span covers indices
            // 0 to 3, so only the label is styled.
            SpannableString spannableString = new SpannableString(name + " " + commentBean.getComment());
            contentView.setText(spannableString);
            contentView.measure(0, 0);
            spannableString.setSpan(tagSpan, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setText(spannableString);
        }

        if (null != rootView) {
            // onClick reads this tag, so clicks always report the most recently bound comment.
            rootView.setTag(commentBean);
        }
    }

    public int getContentLineCount() {
        // Returns at least 1, even when getLineCount reports 0, because the controller multiplies
        // the display time by this value.
        return null != contentView ? Math.max(contentView.getLineCount(), 1) : 1;
    }

    @Override
    public void onClick(View view) {
        // Clicks do nothing until setListener is called, and this handler only ever calls
        // onContentClicked.
        if (null == listener) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.player_comment_header_user_portrait
                || viewId == R.id.player_comment_content) {
            if (null != rootView) {
                listener.onContentClicked((CommentBean) rootView.getTag());
            }
        }
    }

    public interface CommentActionListener {
        /**
         * 处理点赞事件
         * @param commentBean commentBean
         */
        void onSupportClicked(CommentBean commentBean);

        /**
         * 点击评论内容进行更多操作
         * @param commentBean commentBean
         */
        void onContentClicked(CommentBean commentBean);
    }
}
