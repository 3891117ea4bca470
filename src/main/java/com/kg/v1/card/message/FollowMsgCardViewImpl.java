/*
 * Renders a follow notification card with an avatar, a nickname, tip and subtext lines, and a
 * follow button that mirrors the item's selected and hidden flags. bindData fills all of these
 * from the listener's PageConfig user, but only when that user exists. The protected hooks
 * getIconUrl, getNickName, appendExtra and setUserInfo let subclasses change what is shown and
 * which user is opened. handleEvent with event 6 swaps in a new card data item and refreshes only
 * the follow button.
 */
package com.kg.v1.card.message;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lanveto.player.R;
import com.pelteno.view.LeftDrawableCenteredView;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.kg.v1.card.view.AbsCardItemViewForMain;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.model.FollowSelectListener;
import com.kg.v1.model.PageConfig;
import com.kg.v1.view.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import tv.yixia.component.third.image.ImageLoader2;

import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.system.UIUtils;

public class FollowMsgCardViewImpl extends AbsCardItemViewForMain {
    private TextView tipText;
    private TextView line2Text;
    private TextView line1Text;
    private CircleImageView userIcon;
    private LeftDrawableCenteredView followButton;
    private View infoLayout;

    public FollowMsgCardViewImpl(Context context) {
        super(context);
    }

    public FollowMsgCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowMsgCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        userIcon = (CircleImageView) findViewById(R.id.user_icon_img);
        infoLayout = findViewById(R.id.user_info_ly1);
        line1Text = (TextView) findViewById(R.id.fav_msg_line1_txt);
        line2Text = (TextView) findViewById(R.id.fav_msg_line2_txt);
        tipText = (TextView) findViewById(R.id.fav_msg_tip_txt);
        followButton = (LeftDrawableCenteredView) findViewById(R.id.add_follow_btn);

        followButton.setOnClickListener(this);
        userIcon.setOnClickListener(this);
        line1Text.setOnClickListener(this);
        line2Text.setOnClickListener(this);
        setOnClickListener(this);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.msg_follow_card_item_view;
    }

    /**
     * Hook for subclasses; it returns null when there is no config or user, and bindData then
     * skips loading the avatar.
     */
    protected String getIconUrl(PageConfig config) {
        return config != null && config.getUser() != null ? config.getUser().getUserIcon() : null;
    }

    @Override
    protected void bindData(CardDataItemForMain item) {
        FollowSelectListener listener = item.getImageModel();

        PageConfig config = listener == null ? null : listener.getPageConfig();
        // Without a config user, none of the views are updated, so a recycled card keeps its
        // previous content.
        if (config != null && config.getUser() != null) {
            String iconUrl = getIconUrl(config);
            if (!TextUtils.isEmpty(iconUrl)) {
                ImageLoader2.getInstance().display(getContext(), userIcon,
                        iconUrl, R.drawable.item_user_icon_placeholder_color);
            }

            String nickName = getNickName(config);
            line1Text.setText(TextUtils.isEmpty(nickName) ? "" : nickName);

            // The builder is created on the first bind and emptied on later binds, so text from
            // one card never carries over to the next.
            if (tipBuilder == null) {
                tipBuilder = new StringBuilder();
            } else {
                tipBuilder.delete(0, tipBuilder.length());
            }
            tipBuilder.append(TextUtils.isEmpty(listener.getTipText()) ? "" : listener.getTipText());
            // Extra text goes after the tip; the base implementation appends nothing.
            appendExtra(listener, tipBuilder);
            tipText.setText(tipBuilder.toString());

            line2Text.setText(TextUtils.isEmpty(listener.getSubText()) ? "" : listener.getSubText());
            // Only the plain tip text is measured, not any extra text appended after it.
            float focusTagSize = tipText.getPaint().measureText(TextUtils.isEmpty(listener.getTipText()) ? "" : listener.getTipText());

            // The name's maximum width is the screen width minus 155 dip minus the tip width,
            // rounded up by one. For example, 1080 - 465 - (int)(200.4 + 1) = 414 px at density 3.
            line1Text.setMaxWidth(screen.ScreenUtils.getScreenWidth() - UIUtils.dp2px(getContext(), 155) - (int) (focusTagSize + 1));
            updateFollowState();
        }
    }

    /**
     * Shared by bindData and appendExtra; it is null until the first bind with a user.
     */
    StringBuilder tipBuilder;

    protected void appendExtra(FollowSelectListener listener, StringBuilder tipBuilder) {

    }

    protected String getNickName(PageConfig config) {
        return config != null && config.getUser() != null ? config.getUser().getNickName() : null;
    }

    @Override
    public Object handleEvent(int event, final Object... extra) {

        // Only event 6 whose first extra is a card data item is handled: that item replaces
        // cardDataItem and the button is redrawn. The method returns null in every case.
        if (event == 6) {
            if (takeCardData(extra)) {
                updateFollowState(extra);
            }
        }
        return null;
    }


    /**
     * A hidden item hides the button. A selected item shows the already-subscribed text with no
     * icon, and an unselected one shows the add icon with the subscribe text. The extra arguments
     * are not read.
     */
    private void updateFollowState(Object... extra) {
        followButton.setVisibility(cardDataItem.isHidden() ? View.GONE : View.VISIBLE);
        followButton.setSelected(cardDataItem.isSelected());
        followButton.setCompoundDrawablesWithIntrinsicBounds(
                (cardDataItem.isSelected() ? null : ContextCompat.getDrawable(getContext(), R.mipmap.kg_add_user_follow)), null, null, null);
        followButton.setText((cardDataItem.isSelected() ? getContext().getString(R.string.play_list_subscribe_already) : getContext().getString(R.string.play_list_subscribe)));
    }

    /**
     * Returns false for null, empty or non-card-item extras, and cardDataItem is then left as it
     * was.
     */
    private boolean takeCardData(Object... extra) {

        if (null != extra) {
            if (extra.length > 0 && extra[0] instanceof CardDataItemForMain) {
                cardDataItem = (CardDataItemForMain) extra[0];
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick2(View v) {
        FollowSelectListener listener = cardDataItem.getImageModel();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.user_icon_img || v.getId() == R.id.fav_msg_line1_txt) {
            Map<String, String> params = new HashMap<>();
            String userId = KgUserInfo.getInstance().getUserId();
            params.put("userId", userId);
            // The avatar reports code 1 and the nickname reports code 4.
            if (v.getId() == R.id.user_icon_img) {
                StatisticsReporter.getInstance().reportMessageClickWithId(1, listener.getMessageId());
            } else if (v.getId() == R.id.fav_msg_line1_txt) {
                StatisticsReporter.getInstance().reportMessageClickWithId(4, listener.getMessageId());
            }
            // Any exception raised while setting the user or posting the event is caught and
            // ignored.
            try {
                if (listener.getPageConfig() != null) {
                    // A config without a user posts no event at all.
                    if (listener.getPageConfig().getUser() == null) {
                        return;
                    }
                    setUserInfo(listener);
                    postEvent(CardEvent.ShowUserInfo);
                }
            } catch (Exception e) {
            }

        } else if (v.getId() == R.id.add_follow_btn) {
            // line2Text and the card body are also registered for clicks but match no branch, so
            // they only pass the listener null check.
            postEvent(CardEvent.CLICK_FOLLOW_USER);
        }
    }

    /**
     * Hook for subclasses that want a different user attached before ShowUserInfo is posted.
     */
    protected void setUserInfo(FollowSelectListener listener) {
        cardDataItem.setMediaUser(listener.getPageConfig().getUser());
    }
}
