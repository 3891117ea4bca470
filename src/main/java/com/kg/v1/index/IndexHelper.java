package com.kg.v1.index;

import com.mirovex.v1.model.PageDataModel;

/**
 * The home tab as other screens ask about it: MainActivity hands it the home page it shows, and
 * clears it when it goes; a card opened from the feed takes the page data of the channel shown.
 */
public class IndexHelper {

    private static volatile IndexPage listener;

    public static void setListener(IndexPage page) {
        listener = page;
    }

    /**
     * The page data of the home channel shown, or null when no home page is there.
     */
    public static PageDataModel getCurrentPage() {
        IndexPage page = listener;
        return page == null ? null : page.getCurrentPageData();
    }
}
