/*
 * Renders one contact-list entry for a friend, with avatar, name and a follow button whose state
 * follows the card item's hidden and selected flags. initViews routes clicks on the button and on
 * the whole card to onClick2. bindData fills the avatar and name from the item's friend relation,
 * and updateFollowButton restyles the button on bind and whenever handleEvent receives a
 * replacement item.
 */
package com.kg.v1.card.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mirovex.v1.model.UserFriend;
import com.mirovex.v1.model.UserFriendRelation;
import com.mirovex.v3.model.media.BbMediaUserDetails;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.view.CircleImageView;

import tv.yixia.component.third.image.ImageLoader;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * 通讯录列表之已关注的好友卡片
 */
public class AddressListFollowCardView extends AbsCardItemViewForMain {

	private CircleImageView avatarImage;
	private TextView titleText, followButton;

	public AddressListFollowCardView(Context context) {
		super(context);
	}

	@Override
	protected void initViews() {
		avatarImage = (CircleImageView) findViewById(R.id.user_logo_img);
		titleText = (TextView) findViewById(R.id.title_txt);
		followButton = (TextView) findViewById(R.id.add_follow_btn);
		followButton.setOnClickListener(this);
		setOnClickListener(this);
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.kg_home_no_follow_recom_useritem_new;
	}

	@Override
	protected void bindData(CardDataItemForMain itemData) {
		UserFriendRelation relation = itemData.getStatInfo();
		BbMediaUserDetails userInfo = relation == null ? null : relation
				.getUserInfo();
		UserFriend friendInfo = relation == null ? null : relation
				.getUserFriend();

		// A missing relation or user gives an empty URL, so the placeholder drawable shows; the
		// name likewise falls back to empty text.
		ImageLoader.getInstance().displayImage(getContext(), avatarImage, userInfo == null ? "" : userInfo.getUserIcon(),
				R.drawable.item_user_icon_placeholder_color);
		titleText.setText(friendInfo == null ? "" : StringUtils
				.maskNull(friendInfo.getName()));


		updateFollowButton(new Object[0]);
	}

	@Override
	public Object handleEvent(int eventId, Object... args) {
		// Only event 6 swaps the bound item and refreshes the button, and every event, 6 included,
		// still reaches the superclass.
		if (eventId == 6) {
			// 数据源变化，第一个参数为CardDataItemForMain类型
			if (bindCardData(args)) {
				updateFollowButton(args);
			}
		}
		return super.handleEvent(eventId, args);
	}

	/**
	 * Ignores its arguments and reads the inherited cardDataItem, so for event 6 it must run after
	 * bindCardData has replaced that field; hidden removes the button from layout, and selected
	 * switches both its state and its text.
	 */
	private void updateFollowButton(Object... args) {
		followButton.setVisibility(cardDataItem.isHidden()?GONE:VISIBLE);
		followButton.setSelected(
				cardDataItem.isSelected()
		);
		followButton.setText(cardDataItem.isSelected() ? getContext().getString(R.string.play_list_subscribe_already) : getContext().getString(R.string.play_list_subscribe));
	}


	private boolean bindCardData(Object... args) {
		// Null, empty or wrongly typed arguments leave cardDataItem untouched, and the button is
		// then not refreshed.
		if (args == null || args.length <= 0 || !(args[0] instanceof CardDataItemForMain)) {
			return false;
		}

		cardDataItem = (CardDataItemForMain) args[0];
		return true;
	}

	@Override
	public void onClick2(View v) {
		int viewId = v.getId();
		if (viewId == R.id.add_follow_btn) {
			postEvent(CardEvent.CLICK_FOLLOW_USER);
		}else {
			StatisticsReporter.getInstance().reportFollowTabClick(
					"3",
					null,
					getCardDataItem().getMediaUserDetails().getUserId(),
					"1"
			);
			postEvent(CardEvent.ShowUserInfo);
		}
	}

}
