package com.kg.v1.friends;

import android.app.Activity;

import com.kg.v1.news.BbNewsDetailsActivity;
import com.mirovex.v1.model.PageDataModel;
import com.mirovex.v3.model.media.BbMediaItem;

/**
 * The details page of a friends article (media type 10), shown as the article details page shows
 * an article. The click source, the comment flag and the home page it came from are the card's
 * statistics; the page reads the article's own source.
 */
public class BbFriendDetailsActivity extends BbNewsDetailsActivity {

    public static void start(Activity activity, BbMediaItem item, int from) {
        start(activity, item, from, false, null);
    }

    public static void start(Activity activity, BbMediaItem item, int from, boolean fromComment, PageDataModel currentPage) {
        start(activity, item, BbFriendDetailsActivity.class);
    }
}
