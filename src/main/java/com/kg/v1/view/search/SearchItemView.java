/*
 * Single-line text row that displays one SearchItem inside a RelativeLayout, filling its parent
 * with 14sp, vertically centred text. Its colour comes from the skin manager, so it follows theme
 * changes, and the item it shows is kept so a click handler can read it back through getData.
 */
package com.kg.v1.view.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.solvetra.qskinloader.SkinManager;

import video.yixia.tv.bbfeedplayer.R;

public class SearchItemView extends RelativeLayout {

	private TextView titleView;

	private SearchItem data;

	public SearchItemView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		titleView = new TextView(getContext());
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		titleView.setLayoutParams(lp);
		titleView.setSingleLine(true);
		titleView.setSelected(true);
		titleView.setMaxLines(1);
		titleView.setTextSize(14);
		titleView.setGravity(Gravity.CENTER_VERTICAL);

		addView(titleView);

		SkinManager.with(titleView).setViewAttrs("textColor",
				R.color.theme_text_color_A2A3A5_2_dmodel).applySkin(false);
	}

	public SearchItem getData() {
		return data;
	}

	/**
	 * A null item is ignored and the previous text and data stay in place. The subtitle is
	 * appended only when non-empty, for example title "A" with subtitle "B" shows "A | B", while a
	 * null subtitle shows just "A".
	 */
	public void setData(SearchItem data) {
		if (data != null) {
			this.data = data;
			if (TextUtils.isEmpty(this.data.subtitle)) {
				titleView.setText(this.data.title);
			} else {
				titleView.setText(this.data.title + " | " + this.data.subtitle);
			}

		}
	}
}
