package com.kg.v1.ads.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirovex.ads.model.AdBean;

import tv.yixia.component.third.image.ImageLoader2;

/**
 * The sponsor line of an ad card: the sponsor's icon (hidden when the ad has none) and its name,
 * falling back to the app's name.
 */
public class AdCombinationView extends LinearLayout {

    private final ImageView iconImg;
    private final TextView nameTx;

    public AdCombinationView(Context context) {
        this(context, null);
    }

    public AdCombinationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int iconSize = (int) (20 * getResources().getDisplayMetrics().density);
        iconImg = new ImageView(context);
        iconImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(iconImg, new LayoutParams(iconSize, iconSize));
        nameTx = new TextView(context);
        nameTx.setSingleLine(true);
        nameTx.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameParams.leftMargin = iconSize / 3;
        addView(nameTx, nameParams);
    }

    public void bindAdInfo(AdBean adBean) {
        if (adBean == null) {
            clearAdInfo();
            return;
        }
        String icon = !TextUtils.isEmpty(adBean.getSponsor_icon()) ? adBean.getSponsor_icon() : adBean.getApp_icon();
        if (TextUtils.isEmpty(icon)) {
            iconImg.setVisibility(GONE);
        } else {
            iconImg.setVisibility(VISIBLE);
            ImageLoader2.getInstance().loadImage(getContext(), iconImg, icon, 0);
        }
        nameTx.setText(!TextUtils.isEmpty(adBean.getSponsor_name()) ? adBean.getSponsor_name() : adBean.getApp_name());
    }

    public void clearAdInfo() {
        ImageLoader2.getInstance().clearImage(iconImg);
        nameTx.setText("");
    }
}
