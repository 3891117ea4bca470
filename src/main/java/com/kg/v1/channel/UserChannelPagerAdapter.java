/*
 * A MainPagerAdapter that ignores the position and builds a new UserChannelListAllSubFragment for
 * every page it is asked to create.
 */
package com.kg.v1.channel;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import app.pager.MainPagerAdapter;

public class UserChannelPagerAdapter extends MainPagerAdapter {

    public UserChannelPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment createFragment(int position) {
        return new UserChannelListAllSubFragment();
    }
}
