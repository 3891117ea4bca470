/*
 * Shows a short text tip in a transparent, wrap-content popup that closes on an outside touch and
 * has no animation. The constructor inflates one TextView as the whole content, setTipText changes
 * its text, and the two size getters measure that view with no constraint so a caller can place
 * the popup before showing it. If measuring throws, each getter falls back to a fixed dimension
 * resource.
 */
package tv.yixia.bobo.coins;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import video.yixia.tv.bbfeedplayer.R;

public class CoinTipPopupWindow extends PopupWindow {

    protected Context context;
    private View contentView;
    private TextView tipView;

    public CoinTipPopupWindow(Context context) {
        super(context);
        this.context = context;
        contentView = inflateTipView();
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView);

        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(0);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private View inflateTipView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout's root must be a TextView or this cast throws in the constructor. Inflating
        // with a null parent leaves the view without layout params, which is why the size getters
        // add them.
        tipView = (TextView) inflater.inflate(R.layout.bb_coins_float_tip_window_ly, null);
        return tipView;
    }

    public void setTipText(String tip) {
        tipView.setText(tip);
    }

    public int getContentHeight() {
        int height;
        try {
            // Wrap-content params are attached only when none exist, so repeated calls keep the
            // first ones.
            if (contentView.getLayoutParams() == null) {
                contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // UNSPECIFIED passed as the whole spec means size 0 in unspecified mode, so the view
            // reports its natural size for the current text.
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            height = contentView.getMeasuredHeight();
        } catch (Exception ex) {
            // Used only when measuring fails; the same applies to the width fallback below.
            height = (int) context.getResources().getDimension(R.dimen.margin_20);
        }

        return height;
    }

    public int getContentWidth() {
        int width;
        try {
            if (contentView.getLayoutParams() == null) {
                contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            width = contentView.getMeasuredWidth();
        } catch (Exception ex) {
            width = (int) context.getResources().getDimension(R.dimen.margin_100);
        }

        return width;
    }


}
