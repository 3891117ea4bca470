package tv.yixia.bbgame.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The game pages' big round button: a main title over an optional subtitle. Type 1 is the plain
 * look, type 2 the highlighted one (drawn selected).
 */
public class BigRoundButton extends LinearLayout {

    private final TextView mainTitle;
    private final TextView subTitle;

    public BigRoundButton(Context context) {
        this(context, null);
    }

    public BigRoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mainTitle = new TextView(context);
        mainTitle.setTextSize(16);
        subTitle = new TextView(context);
        subTitle.setTextSize(12);
        subTitle.setVisibility(GONE);
        addView(mainTitle);
        addView(subTitle);
    }

    public void setType(int type) {
        setSelected(type == 2);
    }

    public void setMainTitle(CharSequence title) {
        mainTitle.setText(title);
    }

    public void setSubTitle(CharSequence title) {
        subTitle.setText(title);
        subTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    /** The icon before the subtitle (the stake's coin, say); 0 for none. */
    public void setSubIcon(int resId) {
        subTitle.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }
}
