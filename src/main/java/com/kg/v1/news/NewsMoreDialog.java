/*
 * Builds its panel in code: one equal-width button per entry of FONT_SIZES, the current size
 * highlighted, and each button's tag holding its size. onClick reads that tag, reports it, passes
 * it to the listener and closes the dialog.
 */
package com.kg.v1.news;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.v1.deliver.StatisticsReporter;
import com.mirovex.v3.model.media.BbMediaItem;

import video.yixia.tv.bbfeedplayer.R;

/**
 * The "more" panel of a news details page: picks the article's font size (1 normal, 2 big,
 * 3 super big, the values BbNewsDetailsFragment stores), marks the current one, reports the choice
 * and hands it to the listener.
 */
public class NewsMoreDialog extends Dialog implements View.OnClickListener {

    public interface NewsMoreListener {
        void onTextSizeChange(int fontSize);
    }

    /**
     * FONT_SIZES and FONT_NAMES run in parallel, index i of one belonging to index i of the other,
     * so both must change together.
     */
    private static final int[] FONT_SIZES = {1, 2, 3};
    private static final int[] FONT_NAMES = {R.string.news_more_font_normal, R.string.news_more_font_big,
            R.string.news_more_font_super_big};

    private final BbMediaItem mediaItem;
    private final NewsMoreListener listener;

    public NewsMoreDialog(Context context, BbMediaItem mediaItem, NewsMoreListener listener, int fontSize) {
        super(context);
        this.mediaItem = mediaItem;
        this.listener = listener;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        // 16dp in pixels; e.g. at density 2.0 the padding is 32 px, each button's vertical padding
        // 16 px and each side margin 8 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        for (int i = 0; i < FONT_SIZES.length; i++) {
            TextView item = new TextView(context);
            item.setText(FONT_NAMES[i]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding / 2, padding, padding / 2);
            // A fontSize matching none of the values, such as 0, leaves every button
            // unhighlighted.
            boolean current = FONT_SIZES[i] == fontSize;
            item.setTextColor(current ? Color.WHITE : Color.DKGRAY);
            item.setBackgroundColor(current ? 0xFFFF7043 : 0xFFEEEEEE);
            // The size is stored as a boxed Integer, which onClick unboxes.
            item.setTag(FONT_SIZES[i]);
            item.setOnClickListener(this);
            // Width 0 with weight 1 splits the row's width equally among the buttons.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(padding / 4, 0, padding / 4, 0);
            root.addView(item, params);
        }
        setTitle(R.string.news_more_font_title);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        // Only the size buttons use this dialog as their click listener, so the tag here is always
        // an Integer.
        int fontSize = (Integer) v.getTag();
        // The choice is reported before the listener runs, and also when there is no listener.
        StatisticsReporter.getInstance().reportNewsFontSet(mediaItem, fontSize);
        if (listener != null) {
            listener.onTextSizeChange(fontSize);
        }
        dismiss();
    }
}
