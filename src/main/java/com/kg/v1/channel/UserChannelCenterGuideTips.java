/*
 * Dims the whole view with a translucent black layer, cuts clear holes over registered target
 * views, and draws guide images as children on top of that mask. Callers register each target with
 * addGuideTip, which records a highlight rectangle and adds an image; dispatchDraw then paints the
 * mask before drawing the children. A tap anywhere stores the guide as shown in PreferenceStore
 * and removes the overlay from its parent, and shouldShowGuide reads that same flag.
 */
package com.kg.v1.channel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lanveto.player.R;
import com.app.ui.card.CardType;
import com.kg.v1.card.view.MainCardView;

import java.util.ArrayList;
import java.util.List;

import prefs.PreferenceStore;
import video.yixia.tv.lab.system.CommonUtils;

/**
 * 描述:频道中心 指导点
 */
public class UserChannelCenterGuideTips extends RelativeLayout implements View.OnClickListener {
	private Paint paint;
	private List<RectF> rects;
	private float tabStripHeight;
	/**
	 * Pixel size of one dp, set in init; every offset in this class is a multiple of it.
	 */
	private int dipPx = 1;

	public UserChannelCenterGuideTips(Context context) {
		super(context);
		init();
	}

	public UserChannelCenterGuideTips(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public UserChannelCenterGuideTips(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		dipPx = CommonUtils.dipToPx(getContext(), 1);
		rects = new ArrayList<RectF>();
		// addGuideTip shifts each target's top down by this height when it places the image and
		// the highlight.
		tabStripHeight = getResources().getDimension(R.dimen.kg_pager_sliding_tab_strip_height);
		setOnClickListener(this);
	}

	/**
	 * 添加点指导
	 * 
	 * @param view
	 */
	public void addGuideTip(View view) {
		if (view == null) {
			return;
		}
		int guideHeight = dipPx * 48;
		ImageView guideImageView = new ImageView(getContext());
		guideImageView.setImageResource(R.mipmap.user_channel_center_guide_item_1);
		guideImageView.getMeasuredWidth();
		guideImageView.setX(view.getLeft());
		// With dipPx 3 the image's top sits 144 + 36 = 180px above the highlight's top, so an
		// image 48dp tall ends 12dp above the target.
		guideImageView.setY((int) (view.getTop() + tabStripHeight - guideHeight - dipPx * 12));
		if (view != null) {
			// The rect uses the target's measured size, so the target must already be laid out;
			// drawMask cuts this area out of the dim layer.
			RectF rectF = new RectF(view.getLeft(), tabStripHeight + view.getTop(), view.getLeft()
					+ view.getMeasuredWidth(), tabStripHeight + view.getTop()
					+ view.getMeasuredHeight());
			rects.add(rectF);
		}
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = dipPx * 14;
		lp.rightMargin = dipPx * 12;
		addView(guideImageView, lp);
	}

	/**
	 * 根据CardType查找对应的CardView
	 * 
	 * @param listView
	 * @param cardType
	 * @return
	 */
	public static View findCardViewByType(ListView listView, CardType cardType) {
		View view = null;
		for (int i = 0; i <= listView.getChildCount(); i++) {
			View itemView = listView.getChildAt(i);
			if (itemView instanceof MainCardView) {
				if (((MainCardView) itemView).getCardDataItem().getCardType() == cardType) {
					view = itemView;
					return view;
				}
			}
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		// Assumes the overlay's parent is a ViewGroup.
		markGuideShown();
		((ViewGroup) this.getParent()).removeView(this);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// A software layer gives this view its own buffer, so DST_OUT in drawMask erases only the
		// dim color it just drew.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		drawMask(canvas);
		// The mask is drawn before the children, so the guide images stay undimmed above it.
		super.dispatchDraw(canvas);
	}

	private void drawMask(Canvas canvas) {
		if (rects == null || rects.isEmpty()) {
			return;
		}
		canvas.save();
		paint = getPaint();
		// Alpha 0xb4 is 180 of 255, so the whole overlay is about 70% opaque black.
		canvas.drawColor(0xb4000000);
		// DST_OUT uses only the paint's alpha: the opaque white rects erase the dim color fully
		// inside each highlight.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		for (int i = 0; i < rects.size(); i++) {
			canvas.drawRect(rects.get(i), paint);
		}
		paint.setXfermode(null);
		canvas.restore();
	}

	private Paint getPaint() {
		if (paint == null) {
			paint = new Paint();
		}
		paint.setColor(Color.WHITE);
		return paint;
	}

	/**
	 * 指导点是否需要显示
	 * 
	 * @return
	 */
	public static boolean shouldShowGuide() {
		// Defaults to true, so the guide shows until markGuideShown stores false.
		return PreferenceStore.getInstance().getBoolean("bobo_user_channel_guide_show", true);
	}

	/**
	 * 标记指导点已显示
	 */
	public static void markGuideShown() {
		PreferenceStore.getInstance().putBoolean("bobo_user_channel_guide_show", false);
	}
}
