package article;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The address of an article page with the values its page reads (author and font size), also for
 * the cached copy of the page, so that both load the same way.
 */
public final class CacheConfig {

    private CacheConfig() {
    }

    /** url with "uid" and "fontSize" set in its query (replacing values already there). */
    public static String buildArticleUrl(Context context, String url, String userId, int fontSize) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!"uid".equals(name) && !"fontSize".equals(name)) {
                for (String value : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value);
                }
            }
        }
        builder.appendQueryParameter("uid", userId == null ? "" : userId);
        builder.appendQueryParameter("fontSize", String.valueOf(fontSize));
        return builder.build().toString();
    }
}
