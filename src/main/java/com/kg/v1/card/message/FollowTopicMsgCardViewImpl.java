/*
 * A follow notification card that reuses the whole parent layout and behavior. The only change is
 * that the tip line gets the followed media item's title appended in book-title brackets. For
 * example, tip "X" with title "Y" shows "X 《Y》".
 */
package com.kg.v1.card.message;

import android.content.Context;
import android.util.AttributeSet;

import com.mirovex.v3.model.media.BbMediaItem;
import com.kg.v1.model.FollowSelectListener;
import com.kg.v1.model.PageConfig;

public class FollowTopicMsgCardViewImpl extends FollowMsgCardViewImpl {

    public FollowTopicMsgCardViewImpl(Context context) {
        super(context);
    }

    public FollowTopicMsgCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowTopicMsgCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void appendExtra(FollowSelectListener listener, StringBuilder tipBuilder) {
        // Nothing is appended when there is no config or no media item, leaving the parent's plain
        // tip text.
        PageConfig pageConfig = listener.getPageConfig();
        if (pageConfig != null && pageConfig.getMediaItem() != null) {
            BbMediaItem mediaItem = pageConfig.getMediaItem();
            // The title is only appended when the media item has basic info. A null title is
            // omitted.
            if (mediaItem.getBbMediaBasic() != null) {
                String title = mediaItem.getBbMediaBasic().getTitle();
                if (title != null) {
                    tipBuilder.append(" 《").append(title).append("》");
                }
            }
        }
    }
}
