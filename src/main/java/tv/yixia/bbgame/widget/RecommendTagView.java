package tv.yixia.bbgame.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The tag on a recommended game: the reason it is recommended, hidden when there is none.
 */
public class RecommendTagView extends TextView {

    public RecommendTagView(Context context) {
        super(context);
    }

    public RecommendTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReason(String reason) {
        setText(reason);
        setVisibility(TextUtils.isEmpty(reason) ? GONE : VISIBLE);
    }
}
