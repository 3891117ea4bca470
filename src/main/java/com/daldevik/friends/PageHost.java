/*
 * Gives access to a host's FragmentManager and page type.
 */
package com.daldevik.friends;

import android.support.v4.app.FragmentManager;

public interface PageHost {
    FragmentManager getHostFragmentManager();
    int getPageType();
}
