package com.kg.v1.friends.user.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.kg.v1.card.view.MainCardView;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards of a list that are on screen, for exposure counting.
 */
public final class ListViewExposureHelper {

    private ListViewExposureHelper() {
    }

    /** The card views among the list's laid-out children that show at least in part. */
    public static List<MainCardView> collectVisibleCardViews(RecyclerView listView) {
        List<MainCardView> cards = new ArrayList<>();
        if (listView == null) {
            return cards;
        }
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            if (child instanceof MainCardView && child.getBottom() > 0 && child.getTop() < listView.getHeight()) {
                cards.add((MainCardView) child);
            }
        }
        return cards;
    }
}
