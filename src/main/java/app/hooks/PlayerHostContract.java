package app.hooks;

import android.app.Activity;

/**
 * A screen that plays or lists one content, as FragmentStack tracks it: which kind of screen it
 * is (its who id), what it shows (its display key) and the activity that holds it.
 */
public interface PlayerHostContract {

    Activity getActivity();

    int getWhoId();

    String getContentDisplayKey();
}
