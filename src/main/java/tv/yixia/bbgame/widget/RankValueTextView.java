package tv.yixia.bbgame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows a rank number; the first three ranks are drawn selected, so the layout can give them
 * their own look.
 */
public class RankValueTextView extends TextView {

    public RankValueTextView(Context context) {
        super(context);
    }

    public RankValueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRankValue(int rank) {
        setSelected(rank >= 1 && rank <= 3);
        setText(String.valueOf(rank));
    }
}
