package com.kg.v1.index;

import java.util.HashMap;
import java.util.Map;

/**
 * Whether each channel's feed page is the one in front of the user, one state a channel id, as
 * the page sets it when it is resumed, paged to, hidden or left.
 */
public class CategoryStateHelper {

    private static final Map<String, CategoryStateHelper> STATES = new HashMap<>();

    private boolean visible;

    private CategoryStateHelper() {
    }

    public static synchronized CategoryStateHelper get(String categoryId) {
        CategoryStateHelper state = STATES.get(categoryId);
        if (state == null) {
            state = new CategoryStateHelper();
            STATES.put(categoryId, state);
        }
        return state;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
