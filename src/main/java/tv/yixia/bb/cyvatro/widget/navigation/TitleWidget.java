/*
 * Lays out a back text, a title that takes the remaining width and a right text in one row, all
 * built in code. setConfig copies a Config's texts into the views and keeps the Config. Taps on
 * the two side views read that Config's listener at tap time, so a listener set on it after
 * setConfig still receives them, while a later text change does not show.
 */
package tv.yixia.bb.cyvatro.widget.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.yixia.bb.cyvatro.R;

/**
 * The title bar of the reader's web pages: a back button on the left, the title, and a right
 * button shown only when the config names one.
 */
public class TitleWidget extends LinearLayout implements View.OnClickListener {

    public interface ActionListener {
        void onLeftClick();

        void onRightClick();
    }

    public static class Config {
        private final String title;
        /**
         * Null means no right button. It is read only in setConfig, so changing it afterwards has
         * no effect until setConfig is called again.
         */
        private String rightText;
        private ActionListener listener;

        public Config(String title) {
            this.title = title;
        }

        public Config setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public Config setListener(ActionListener listener) {
            this.listener = listener;
            return this;
        }
    }

    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;
    private Config config;

    public TitleWidget(Context context) {
        this(context, null);
    }

    public TitleWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftView = new TextView(context);
        leftView.setText(R.string.kd_reader_back);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        rightView = new TextView(context);
        rightView.setVisibility(GONE);
        addView(leftView);
        // Zero width with weight 1 lets the title fill the space between the two side views on a
        // single line, while the side views keep their own widths.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightView);
        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);
    }

    public void setConfig(Config config) {
        this.config = config;
        // config must not be null here; a null title leaves the title text empty.
        titleView.setText(config.title);
        rightView.setText(config.rightText);
        // An empty right text still shows the button, because only null hides it.
        rightView.setVisibility(config.rightText == null ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Before setConfig, or when the Config has no listener, taps on both sides are ignored, so
        // the back text does not leave the page on its own.
        if (config == null || config.listener == null) {
            return;
        }
        if (v == leftView) {
            config.listener.onLeftClick();
        } else if (v == rightView) {
            config.listener.onRightClick();
        }
    }
}
