package bovalue;

import android.net.Uri;
import android.text.TextUtils;

import com.mirovex.v3.model.media.BbMediaItem;

/**
 * The addresses of the web pages: a page's address as it is loaded, and the bo-value page of a
 * user channel (the configured base address with the channel's user id).
 */
public final class BoValueUrlBuilder {

    private BoValueUrlBuilder() {
    }

    /** The address to load; null stays null, so the launcher refuses it. */
    public static String buildUrl(String url) {
        return url == null ? null : url.trim();
    }

    /** The bo-value page of the channel of item; null without a base address. */
    public static String buildUrl(String baseUrl, BbMediaItem item) {
        if (TextUtils.isEmpty(baseUrl)) {
            return null;
        }
        if (item == null || TextUtils.isEmpty(item.getUserId())) {
            return baseUrl;
        }
        return Uri.parse(baseUrl).buildUpon().appendQueryParameter("userId", item.getUserId()).build().toString();
    }
}
