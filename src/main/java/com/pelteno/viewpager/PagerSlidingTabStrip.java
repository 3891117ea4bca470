/*
 * Draws a sideways-scrolling row of text tabs bound to a ViewPager, with an underline that slides
 * between tabs while pages scroll. setViewPager registers an inner page listener and builds one
 * TextView per adapter page through notifyDataSetChanged. That listener updates currentPosition
 * and currentOffset, which onDraw reads to place the underline, and it passes each event on to an
 * optional delegate. Style setters store a value and reapply it to every tab through
 * updateTabStyles. setShouldExpand instead rebuilds the tabs, because layout params are set only
 * when a tab is added.
 */
package com.pelteno.viewpager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tabs of a ViewPager in a row that scrolls sideways, one text tab per page title, with a
 * line under the selected tab. A tab tap selects its page and tells the OnTabClickListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Told the index of a tapped tab after the pager has been moved to it, and only while tabs are
     * enabled.
     */
    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    /**
     * The row of tabs (tabsLayout is the same row).
     */
    public final LinearLayout tabContainer;
    /**
     * Both fields point to the one LinearLayout that the constructor adds as this scroll view's
     * child.
     */
    public final LinearLayout tabsLayout;

    /**
     * Underline paint; its colour is fixed in the constructor and no shown setter changes it.
     */
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Left and right padding of each tab; onDraw also insets the underline by this much from each
     * tab edge.
     */
    private int tabPadding;
    private final int indicatorHeight;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegateListener;
    private OnTabClickListener tabClickListener;
    /**
     * Page where the underline starts; currentOffset, from 0 to 1, is how far it has moved toward
     * the next page.
     */
    private int currentPosition;
    private float currentOffset;
    /**
     * Read only in addTab, so a change takes effect only once the tabs are rebuilt.
     */
    private boolean shouldExpand;
    private boolean tabEnable = true;
    /**
     * In pixels; the default is 15 sp converted with the scaled density.
     */
    private float textSizePx;
    private ColorStateList textColor;
    private Typeface typeface;
    private int typefaceStyle = Typeface.NORMAL;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Lets the tab row stretch to the strip's width, which expanded tabs with weight 1 need in
        // order to share that width.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this the underline would never be painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        float density = context.getResources().getDisplayMetrics().density;
        // At density 3.0 this gives 36 px of tab padding and a 9 px underline.
        tabPadding = (int) (12 * density);
        indicatorHeight = (int) (3 * density);
        textSizePx = 15 * context.getResources().getDisplayMetrics().scaledDensity;
        indicatorPaint.setColor(0xFFFF4C4C);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setGravity(Gravity.CENTER_VERTICAL);
        tabsLayout = tabContainer;
        addView(tabContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public LinearLayout getTabsContainer() {
        return tabContainer;
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // The pager must not be null; this listener is added alongside any the pager already has.
        // currentPosition is read before the tabs are built, so the first updateTabStyles marks
        // the current page as selected.
        pager.addOnPageChangeListener(new PageListener());
        currentPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    /**
     * The delegate gets each page event after the strip has handled it.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegateListener = listener;
    }

    public void setTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    /**
     * Builds the tabs again from the pager's adapter.
     */
    public void notifyDataSetChanged() {
        // Old tabs are removed first, so with no pager or no adapter the strip is left empty.
        tabContainer.removeAllViews();
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        if (adapter == null) {
            return;
        }
        // One tab per page in adapter order, so a child's index equals its page index; the click
        // handlers, onDraw and updateTabTitle all rely on this.
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        updateTabStyles();
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        // position is captured when the tab is built, so tabs are renumbered only by running
        // notifyDataSetChanged again.
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While tabs are disabled a tap neither moves the pager nor reaches the listener.
                if (!tabEnable) {
                    return;
                }
                if (pager != null) {
                    pager.setCurrentItem(position);
                }
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(position);
                }
            }
        });
        // Expanded tabs get zero width and weight 1 so they split the row equally; otherwise each
        // tab is as wide as its text plus padding.
        LinearLayout.LayoutParams params = shouldExpand
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Inserting at position matches appending here, because notifyDataSetChanged adds tabs in
        // ascending order to an empty row.
        tabContainer.addView(tab, position, params);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View child = tabContainer.getChildAt(i);
            // The selected state picks the selected colour from the state list set by
            // setTextColorResource.
            child.setSelected(i == currentPosition);
            child.setEnabled(tabEnable);
            if (child instanceof TextView) {
                TextView tab = (TextView) child;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
                // A null typeface with a style makes the platform use its default family in that
                // style.
                tab.setTypeface(typeface, typefaceStyle);
                // Until a colour resource is set, tabs keep the default TextView colour.
                if (textColor != null) {
                    tab.setTextColor(textColor);
                }
            }
        }
    }

    /**
     * Each tab as wide as the others, filling the strip.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        notifyDataSetChanged();
    }

    /**
     * Takes pixels, not sp, so a value of 30 is 30 px on every screen.
     */
    public void setTextSize(int textSizePx) {
        this.textSizePx = textSizePx;
        updateTabStyles();
    }

    /**
     * A colour (state list) resource; the selected tab takes its selected colour.
     */
    public void setTextColorResource(int resId) {
        // Only a colour state list gives the selected tab a different colour; a plain colour gives
        // every tab the same one.
        this.textColor = getResources().getColorStateList(resId);
        updateTabStyles();
    }

    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        this.typefaceStyle = style;
        updateTabStyles();
    }

    /**
     * Disabled tabs ignore taps.
     */
    public void setTabEnable(boolean enable) {
        this.tabEnable = enable;
        updateTabStyles();
    }

    /**
     * Returns null when position is outside the tabs.
     */
    public View getTabView(int position) {
        return tabContainer.getChildAt(position);
    }

    public int getTabPadding() {
        return tabPadding;
    }

    /**
     * The space left and right of each tab's title; the tabs already shown take it at once.
     */
    public void setTabPaddingLeftRight(int padding) {
        tabPadding = padding;
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            tabContainer.getChildAt(i).setPadding(padding, 0, padding, 0);
        }
        // Redraws so the underline, inset by tabPadding, uses the new value.
        invalidate();
    }

    /**
     * Changes one tab's text without a rebuild; a position out of range yields a null child and is
     * ignored.
     */
    public void updateTabTitle(int position, CharSequence title) {
        View tab = tabContainer.getChildAt(position);
        if (tab instanceof TextView) {
            ((TextView) tab).setText(title);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before tabs exist or when the page index is past the last tab.
        if (tabContainer.getChildCount() == 0 || currentPosition >= tabContainer.getChildCount()) {
            return;
        }
        View current = tabContainer.getChildAt(currentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        // While scrolling, each edge moves linearly toward the next tab's edge. For example, a
        // current tab spanning 0 to 100 and a next tab spanning 100 to 250 at offset 0.4 give an
        // underline from 40 to 160. The last tab has no next one, so the underline stays under it.
        if (currentOffset > 0 && currentPosition < tabContainer.getChildCount() - 1) {
            View next = tabContainer.getChildAt(currentPosition + 1);
            left = left + currentOffset * (next.getLeft() - left);
            right = right + currentOffset * (next.getRight() - right);
        }
        int height = getHeight();
        // The underline fills the bottom indicatorHeight pixels and is narrowed by tabPadding at
        // each end, so it spans the text area.
        canvas.drawRect(left + tabPadding, height - indicatorHeight, right - tabPadding, height, indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentOffset = positionOffset;
            View tab = tabContainer.getChildAt(position);
            if (tab != null) {
                // Scrolls the row so the tab's left edge sits a third of the width in from the
                // left. A tab at 900 in a 600 px strip gives a scroll of 700; tabs near the start
                // clamp to 0.
                smoothScrollTo(Math.max(0, tab.getLeft() - getWidth() / 3), 0);
            }
            invalidate();
            if (delegateListener != null) {
                delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The offset is reset so the underline sits fully under the selected tab until the
            // next scroll callback.
            currentPosition = position;
            currentOffset = 0;
            // Only here does the selected state move; scrolling alone shifts the underline but not
            // the tab colours.
            updateTabStyles();
            invalidate();
            if (delegateListener != null) {
                delegateListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegateListener != null) {
                delegateListener.onPageScrollStateChanged(state);
            }
        }
    }
}
