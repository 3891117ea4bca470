/*
 * Renders one contact-list entry for a person who can be invited, showing only a name and an
 * invite link. bindData fills the name from the item's friend relation and wires the clicks, and
 * onClick2 turns an invite-link click into a CLICK_INVITE_USER event for the list.
 */
package com.kg.v1.card.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mirovex.v1.model.UserFriend;
import com.mirovex.v1.model.UserFriendRelation;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * 通讯录列表之邀请好友卡片
 */
public class AddressListInviteCardView extends AbsCardItemViewForMain {

	private TextView titleText, inviteText;

	public AddressListInviteCardView(Context context) {
		super(context);
	}

	@Override
	protected void initViews() {
		titleText = (TextView) findViewById(R.id.title_txt);
		inviteText = (TextView) findViewById(R.id.addresslist_invite_txt);

	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.kg_addresslist_invite_useritem;
	}

	@Override
	protected void bindData(CardDataItemForMain itemData) {
		UserFriendRelation relation = itemData.getStatInfo();
		UserFriend userInfo = relation == null ? null : relation.getUserFriend();
		titleText.setText(userInfo == null ? "" : StringUtils.maskNull(userInfo
				.getName()));

		// Listeners are attached on every bind rather than in initViews; the card itself is wired
		// too, but onClick2 here posts no event for it.
		inviteText.setOnClickListener(this);
		setOnClickListener(this);
	}

	@Override
	public void onClick2(View v) {
		int viewId = v.getId();
		if (viewId == R.id.addresslist_invite_txt) {
			postEvent(CardEvent.CLICK_INVITE_USER);
		}
	}

}
