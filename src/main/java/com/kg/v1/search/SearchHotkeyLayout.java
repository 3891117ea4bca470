/*
 * Shows hot search words in a horizontally scrolling pair of rows, with words alternating between
 * the top row and the bottom row. mergeHotkeys trims the server list, puts history words first
 * without repeats and passes the result to setData, which rebuilds all item views. Scrolling and
 * each global layout pass run updateVisibility, which reports a word to the listener when it
 * enters the visible span, and again when it comes back after leaving. A short nudge animation
 * runs the first time words are merged and is guarded by a preference flag.
 */
package com.kg.v1.search;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanveto.player.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import prefs.PreferenceStore;

import org.solvetra.qskinloader.SkinManager;

import video.yixia.tv.lab.system.CommonUtils;

/**
 * 搜索热词布局(用横向滚动的流式包装)
 * <p/>
 * <br> 热词分上下两行交替排列
 */
public class SearchHotkeyLayout extends HorizontalScrollView {
    /**
     * item之间的外边距
     */
    private int itemMargin = 1;

    public SearchHotkeyLayout(Context context) {
        super(context);
        initView();
    }

    public SearchHotkeyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchHotkeyLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private View contentView;
    private void initView() {
        // Replaces the 1 px default with 1 dp converted to pixels.
        itemMargin = CommonUtils.dipToPx(getContext(), 1);
        // Inflated with this view as the parent, so the layout becomes the scroll view's child and
        // both rows are found inside it.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.search_hotkey_layout, this);
        rows = new HotkeyRows(contentView);
        // 监听布局改变
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Re-checks item visibility after each layout pass, so items shown without any
                // scrolling are also reported.
                updateVisibility();
            }
        };
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is registered only while the view is attached and is removed on detach.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    List<String> hotkeys = new ArrayList<>();
    public void setData(List<String> hotkeys) {
        // Keeps the caller's list reference, not a copy, and rebuilds the items at once.
        this.hotkeys = hotkeys;
        refreshItems();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //不让父View拦截onTouch事件
        getParent().requestDisallowInterceptTouchEvent(true);
        // Asking the parent not to intercept, on every event, keeps horizontal drags inside this
        // view instead of letting a scrolling parent take them.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 合并接口请求成功和本地保存的本次数据，用于显示搜索输入框里热词
     * <br> 逻辑：
     * <p/>
     * <br> 1.将接口返回的热词剔除至最多为20条
     * <p/>
     * <br> 2.去掉与历史词重复的热词，并把历史词放到最前面
     *
     * @param netkeywords
     */
    public void mergeHotkeys(List<String> netkeywords, List<String> historys) {
        if (netkeywords != null) {
            // subList returns a view of the first 20 entries backed by the caller's list; the
            // removals and inserts below go through that view.
            if (netkeywords.size() > 20) {
                netkeywords = netkeywords.subList(0, 20);
            }
            try {
                if (historys != null && historys.size() > 0) {
                    // Only the case of exactly two equal history entries is collapsed, for example
                    // [x, x] becomes [x]; the passed history list itself is modified.
                    if (historys.size() == 2 && historys.get(0).equals(historys.get(1))) {
                        historys.remove(1);
                    }
                    // Removes each server word that matches a history word. For example, server
                    // [a, b, c] and history [b, d] leave [a, c], and the insert below gives [b, d,
                    // a, c].
                    Iterator<String> iterator = netkeywords.iterator();
                    while (iterator.hasNext()) {
                        String netHost = iterator.next();
                        for (int i = 0; i < historys.size(); i ++) {
                            if (netHost.equals(historys.get(i)) && netkeywords.contains(historys.get(i))) {
                                try {
                                    iterator.remove();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // History words go first, in their given order.
                    netkeywords.addAll(0, historys);
                }
                setData(netkeywords);//更新热词

                // Runs the nudge only while the flag is unset; animateScroll sets it, so this
                // happens once per stored preferences.
                if (!PreferenceStore.getInstance().getBoolean("bobo_search_animation_mark_flag", false)) {
                    animateScroll(300);
                }
            } catch (Exception e) {
                // An exception thrown before setData leaves the previous words on screen.
                e.printStackTrace();
            }
        }
    }

    public void refreshItems() {
        // 清除数据
        rows.topRow.removeAllViews();
        rows.bottomRow.removeAllViews();
        // Each item view is inflated fresh. Even indexes go to the top row and odd ones to the
        // bottom, so [b, d, a, c] gives top b, a and bottom d, c.
        for (int i = 0; i < hotkeys.size(); i++) {
            View hotkey = LayoutInflater.from(getContext()).inflate(R.layout.search_hot_key_item, null);
            // The tag holds whether the item was last seen as visible; starting at false makes the
            // first visible check report it.
            hotkey.setTag(false);
            final TextView textView = (TextView) hotkey.findViewById(R.id.tv_content);
            textView.setText(hotkeys.get(i));
            //设置主题色
            SkinManager.with(textView).setViewAttrs("textColor", R.color.theme_text_color_3B424C_dmodel).applySkin(false);
            SkinManager.with(textView).setViewAttrs("background", R.drawable.search_hot_word_dmodel).applySkin(false);
            if (i % 2 == 0) {
                rows.topRow.addView(hotkey);
            } else {
                rows.bottomRow.addView(hotkey);
            }
            hotkey.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports the trimmed text of the clicked item.
                        listener.onItemClick(textView, textView.getText().toString().trim());
                    }
                }
            });
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateVisibility();
    }

    private void updateVisibility() {
        for (int i = 0; i < rows.topRow.getChildCount(); i++) {
            // 更新子控件是否可见
            View child = rows.topRow.getChildAt(i);
            Rect globalVisibleRect = new Rect();
            child.getLocalVisibleRect(globalVisibleRect);
            // An item counts as visible when its visible rect, in its own coordinates, overlaps
            // the span from 0 to the parent's measured width.
            boolean shown = globalVisibleRect.right > 0 &&
                    globalVisibleRect.left < ((View) getParent()).getMeasuredWidth();
            // A callback fires only on a change to shown; leaving view just updates the tag, so
            // the item is reported again when it returns.
            if (shown != (Boolean) child.getTag()) {
                TextView textView = (TextView) child.findViewById(R.id.tv_content);
                if (listener != null && shown) {
                    listener.onItemVisible(textView, textView.getText().toString().trim());
                }
            }
            child.setTag(shown);
        }

        // Same check and reporting for the bottom row.
        for (int i = 0; i < rows.bottomRow.getChildCount(); i++) {
            // 更新子控件是否可见
            View child = rows.bottomRow.getChildAt(i);
            Rect globalVisibleRect = new Rect();
            child.getLocalVisibleRect(globalVisibleRect);
            boolean shown = globalVisibleRect.right > 0 &&
                    globalVisibleRect.left < ((View) getParent()).getMeasuredWidth();
            if (shown != (Boolean) child.getTag()) {
                TextView textView = (TextView) child.findViewById(R.id.tv_content);
                if (listener != null && shown) {
                    listener.onItemVisible(textView, textView.getText().toString().trim());
                }
            }
            child.setTag(shown);
        }
    }

    private HotkeyRows rows;

    static class HotkeyRows {
        LinearLayout topRow;
        LinearLayout bottomRow;

        HotkeyRows(View root) {
            topRow = (LinearLayout) root.findViewById(R.id.layout_top);
            bottomRow = (LinearLayout) root.findViewById(R.id.layout_bottom);
        }
    }

    public interface HotkeyClickListener {

        /**
         * 热词被点击时的回调
         *
         * @param item
         * @param content
         */
        void onItemClick(View item, String content);

        /**
         * 热词移动到可见区域的回调
         * @param item
         * @param content
         */
        void onItemVisible(View item, String content);
    }

    /**
     * Public and may be null; clicks and visibility changes are dropped while it is unset.
     */
    public HotkeyClickListener listener;

    public void setOnAdapterClickListener(HotkeyClickListener listener) {
        this.listener = listener;
    }

    /**
     * 横向滚动到指定位置后再滚回
     * @param distanceX
     */
    public void animateScroll(int distanceX) {
        // Animates scrollX from its current value to distanceX; REVERSE with one repeat then
        // brings it back, so the row moves out and returns.
        ObjectAnimator oa = ObjectAnimator.ofInt(this, "scrollX", distanceX);
        oa.setRepeatMode(ValueAnimator.REVERSE);
        oa.setRepeatCount(1);
        AnimatorSet set = new AnimatorSet();
        // The set's duration is applied to the animator, so each direction lasts 500 ms.
        set.setDuration(500);
        set.play(oa);
        set.start();

        // The flag is stored when the animation starts, not when it ends.
        PreferenceStore.getInstance().putBoolean("bobo_search_animation_mark_flag", true);
    }
}
