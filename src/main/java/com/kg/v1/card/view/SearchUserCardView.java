/*
 * Renders one user row in a search result list: avatar, a nickname with highlighted search
 * keywords, a signature and a follow button, plus a recommended-user list that only follow events
 * can reveal. bindData fills the row from the card's user details and hides the recommend list.
 * dispatchEvent later swaps in new card data on event 6 and refreshes the follow button and the
 * recommend list. A click on the right-hand area posts a follow event, and any other click on the
 * row posts a show-user-info event. Skin attributes are applied when the view attaches and cleared
 * when it detaches.
 */
package com.kg.v1.card.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanveto.player.R;
import com.mirovex.v3.model.media.BbMediaUserDetails;
import com.pelteno.view.LeftDrawableCenteredView;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.kg.v1.index.follow.FollowRecommendUserListLy;
import com.kg.v1.view.CircleImageView;
import tv.yixia.component.third.image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.solvetra.qskinloader.SkinManager;

import video.yixia.tv.lab.utils.StringUtils;

/***
 *搜索结果列表用户item
 */
public class SearchUserCardView extends AbsCardItemViewForMain {

    private FrameLayout logoLayout;
    private CircleImageView userLogo;
    private View rightLayout;
    private ImageView updateRedot;
    private TextView titleView;
    private TextView subTitleView;
    private FollowRecommendUserListLy userListView;
    private LeftDrawableCenteredView followButton;
    private ProgressBar subscribeLoading;
    private View topSpace, bottomSpace;

    private boolean followClicked = false;

    public SearchUserCardView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        logoLayout = (FrameLayout) findViewById(R.id.logo_ly);
        userLogo = (CircleImageView) findViewById(R.id.user_logo_img);
        updateRedot = (ImageView) findViewById(R.id.update_redot_txt);
        titleView = (TextView) findViewById(R.id.title_txt);
        subTitleView = (TextView) findViewById(R.id.sub_title_txt);
        userListView = (FollowRecommendUserListLy) findViewById(R.id.user_info_recommend_list_view);
        userListView.initView();
        followButton = (LeftDrawableCenteredView) findViewById(R.id.add_follow_btn);
        subscribeLoading = (ProgressBar) findViewById(R.id.subscribe_loading);
        rightLayout = findViewById(R.id.right_ly);
        topSpace = findViewById(R.id.user_top_space);
        bottomSpace = findViewById(R.id.user_bottom_space);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.kg_card_item_search_list_user;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each call registers a skin attribute for one view and applies it now; the cleanAttrs
        // call in onDetachedFromWindow pairs with these, so they are registered again on every
        // attach.
        SkinManager.with(findViewById(R.id.item_container))
                .setViewAttrs("background", R.drawable.v4_card_item_bg_selector_dmodel)
                .applySkin(false);
        SkinManager.with(followButton)
                .setViewAttrs("background", R.drawable.kg_follow_btn_bg_selecte_dmodel)
                .applySkin(false);
        SkinManager.with(titleView)
                .setViewAttrs("textColor", R.color.theme_text_color_3B424C_dmodel)
                .applySkin(false);
        SkinManager.with(topSpace)
                .setViewAttrs("background", R.color.theme_text_color_A2A3A5_dmodel)
                .applySkin(false);
        SkinManager.with(bottomSpace)
                .setViewAttrs("background", R.color.theme_text_color_A2A3A5_dmodel)
                .applySkin(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SkinManager.with(this).cleanAttrs(true);
    }

    @Override
    protected void bindData(CardDataItemForMain userItem) {
        // The recommend list is hidden on every bind, so a recycled row never shows a list left
        // over from an earlier follow event; only dispatchEvent can show it again.
        userListView.setVisibility(GONE);
        // A missing extra-data object counts as hidden, so both spaces default to gone.
        if (userItem.getExtraData() != null
                && !userItem.getExtraData().isTopSpaceHidden()) {
            topSpace.setVisibility(VISIBLE);
        } else {
            topSpace.setVisibility(GONE);
        }
        if (userItem.getExtraData() != null
                && !userItem.getExtraData().isBottomSpaceHidden()) {
            bottomSpace.setVisibility(VISIBLE);
        } else {
            topSpace.setVisibility(GONE);
            bottomSpace.setVisibility(GONE);
        }

        BbMediaUserDetails userDetails = userItem.getMediaUserDetails();
        // Without user details nothing else is bound and no click listeners are added on this
        // bind.
        if (userDetails != null) {

            ImageLoader2.getInstance()
                    .loadImage(
                            getContext(),
                            this.userLogo,
                            userDetails.getUserIcon(),
                            R.drawable.item_user_icon_placeholder_color);

            applyNickName(titleView, userDetails);
            subTitleView.setText(StringUtils.maskNull(userDetails.getSignature()));
            rightLayout.setOnClickListener(this);
            // Called with no args, so only the follow button is refreshed from cardDataItem and
            // the recommend list stays hidden.
            refreshFollowState();
            this.setOnClickListener(this);
        }
    }

    @Override
    public Object dispatchEvent(int event, Object... args) {
        // Event 6 is handled only when args[0] is a card item, and that item replaces cardDataItem
        // before the refresh reads it; every event is still passed on to the base class.
        if (event == 6 && extractCardData(args)) {
            refreshFollowState(args);
        }
        return super.dispatchEvent(event, args);
    }

    /**
     * Button visibility, selection and label all follow cardDataItem, where selected means already
     * followed. When args[1] is a Boolean it goes to the recommend list together with the bottom
     * space, the value 6 and args[2] as the user list if args[2] is a List, otherwise null.
     */
    private void refreshFollowState(Object... args) {
        followButton.setVisibility(cardDataItem.isHidden() ? GONE : VISIBLE);
        followButton.setSelected(cardDataItem.isSelected());
        followButton.setText(cardDataItem.isSelected() ? getContext().getString(R.string.play_list_subscribe_already) : getContext().getString(R.string.play_list_subscribe));
        if (args != null && args.length > 1 && (args[1] instanceof Boolean)) {
            List<BbMediaUserDetails> userDetailsList = (args.length > 2 && args[2] instanceof List) ? (List<BbMediaUserDetails>) args[2] : null;

            userListView.updateRecommendList((boolean) args[1], bottomSpace, userDetailsList, 6);
        }

    }

    private boolean extractCardData(Object... args) {
        // Returns false for null or empty args or for a first element that is not a card item,
        // leaving cardDataItem unchanged.
        if (args != null && args.length > 0 && args[0] instanceof CardDataItemForMain) {
            cardDataItem = (CardDataItemForMain) args[0];
            return true;
        }
        return false;
    }

    @Override
    public void onClick2(View v) {
        if (v.getId() == R.id.right_ly) {
            followClicked = true;
            postEvent(CardEvent.CLICK_FOLLOW_USER);
        } else {
            postEvent(CardEvent.ShowUserInfo);
        }
    }

    /**
     * A name without both marker kinds is shown as is. A marked name is turned into a styled
     * builder once and cached on the user details, so later binds reuse it. A null or empty name
     * leaves the view's text unchanged.
     */
    private void applyNickName(TextView nickName, BbMediaUserDetails userDetails) {
        String name = userDetails.getNickName();
        if (!TextUtils.isEmpty(name)) {
            if (!name.contains("<<<") || !name.contains(">>>")) {
                nickName.setText(name);
                return;
            }
            SpannableStringBuilder builder = userDetails.getSpannableStringBuilder();
            if (builder != null) {
                nickName.setText(builder);
                return;
            }
            // Group 0 is the whole match, so each key keeps its 3 marker characters on each side;
            // the key text itself cannot contain '<'.
            Matcher matcher = Pattern.compile("<<<([^<]*)>>>").matcher(name);

            builder = new SpannableStringBuilder(name);
            ForegroundColorSpan redSpan;
            List<String> keyList = new ArrayList<>();
            while (matcher.find()) {
                int i = 0;
                keyList.add(matcher.group(i));
            }
            // Starting at -1 makes the first search begin at index 0; each later search starts
            // after the previous key, so a repeated key maps to its next occurrence.
            int endIndex = -1;
            for (int i = 0; i < keyList.size(); i++) {
                redSpan = new ForegroundColorSpan(Color.parseColor("#ee173f"));
                int start = name.indexOf(keyList.get(i), endIndex);
                //关键字在名字中的结束位置
                endIndex = start + keyList.get(i).length();

                // Every earlier key has already lost its 6 marker characters from the builder, so
                // offsets taken from name shift left by 6 per key. Example: in a<<<bc>>>d<<<e>>>,
                // key 2 sits at 10..17 in name and at 4..11 in the builder, which by then reads
                // abcd<<<e>>>.
                int iStart = start - i * 6;
                int iEnd = endIndex - i * 6;
                builder.setSpan(redSpan, iStart, iEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                // The span is set over the marked text first, then the opening and closing markers
                // are deleted and the builder shrinks the span with them. Example: key 1 spans
                // 1..9, the first delete leaves abc>>>d<<<e>>>, and iEnd - 6 = 3 removes the
                // closing marker at 3..6.
                builder.replace(iStart, iStart + 3, "");
                builder.replace(iEnd - 6, iEnd - 3, "");
            }

            userDetails.setSpannableStringBuilder(builder);
            nickName.setText(builder);
        }

    }
}
