package com.pelteno.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One tab of the main screen's bottom bar (its icon and title are its children); the selected
 * tab shows its children's activated state. The bar's own selected state (MainActivity selects
 * it on every tab but the first), which a ViewGroup hands on to each child, leaves it alone.
 */
public class MainTabView extends LinearLayout {

    public MainTabView(Context context) {
        super(context);
    }

    public MainTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTabSelected(boolean selected) {
        setActivated(selected);
    }
}
