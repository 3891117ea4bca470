package share;

import android.os.Bundle;

import tv.yixia.bbgame.model.IMGameResultUserData;

/** A game result's share as the bundle the app's share reads (title, description, img, url, ...). */
public final class ShareBundleHelper {

    private ShareBundleHelper() {
    }

    /** null without a share. */
    public static Bundle toBundle(IMGameResultUserData.ShareData data) {
        if (data == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", data.getTitle());
        bundle.putString("description", data.getDescription());
        bundle.putString("img", data.getImg());
        bundle.putString("url", data.getUrl());
        bundle.putString("from", data.getFrom());
        bundle.putInt("shareWay", data.getShareWay());
        return bundle;
    }
}
