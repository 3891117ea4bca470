/*
 * Stand-in for the shooting and publishing plug-in's drafts store: that plug-in keeps the drafts
 * and is not part of this build, so without it there are no drafts to count.
 */
package com.yixia.plugin.ui.drafts.data;

import android.content.Context;

public final class DraftManager {

    private DraftManager() {
    }

    /** How many unpublished drafts the plug-in keeps: none while the plug-in is absent. */
    public static int getDraftCount(Context context) {
        return 0;
    }
}
