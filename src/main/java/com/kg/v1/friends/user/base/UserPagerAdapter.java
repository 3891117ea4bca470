/*
 * Supplies the user page tabs to a ViewPager from a list of FragmentTab, giving each position its
 * fragment and title. Pages that implement OuterPlayCooperative get the shared IndexPlayerView
 * when instantiated and lose it when destroyed.
 */
package com.kg.v1.friends.user.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import app.pager.StateFragmentPagerAdapter;
import com.kg.v1.friends.user.OuterPlayCooperative;
import com.kg.v1.index.base.IndexPlayerView;

import java.util.ArrayList;
import java.util.List;

public class UserPagerAdapter extends StateFragmentPagerAdapter<UserHomeBaseFragment.FragmentTab> {

    private List<UserHomeBaseFragment.FragmentTab> tabs = new ArrayList<>();
    private IndexPlayerView indexCooperation;

    /**
     * Only pages instantiated after this call receive the player. Pages already created keep
     * whatever they had.
     */
    public void setIndexCooperation(IndexPlayerView indexCooperation) {
        this.indexCooperation = indexCooperation;
    }

    public UserPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void removeAll() {
        if (null != tabs) {
            tabs.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void setData(@NonNull List<UserHomeBaseFragment.FragmentTab> data) {
        // Replaces the tabs without calling notifyDataSetChanged, so the caller must notify the
        // pager. removeAll, by contrast, notifies itself.
        tabs.clear();
        tabs.addAll(data);
    }

    @Override
    public Fragment createFragment(int position) {
        // Returns the stored fragment rather than creating one, so a position always maps to the
        // same instance. onPageSelected relies on this.
        return tabs.get(position).fragment;
    }

    @Override
    public int getCount() {
        return null != tabs ? tabs.size() : 0;
    }

    @Override
    public @Nullable
    CharSequence getPageTitle(int tabIdx) {
        UserHomeBaseFragment.FragmentTab tab = tabs.get(tabIdx);
        return tab.title;
    }

    @Override
    public @NonNull
    Object instantiateItem(ViewGroup container, int position) {
        Object object = super.instantiateItem(container, position);
        // Pages that do not implement OuterPlayCooperative, or arrive before a player is set, are
        // returned unchanged.
        if (object instanceof OuterPlayCooperative && indexCooperation != null) {
            ((OuterPlayCooperative)object).setOuterSquarePlayCooperation(indexCooperation);
        }
        return object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Clearing the reference on destroy keeps removed pages from holding onto the shared
        // player.
        if (object instanceof OuterPlayCooperative) {
            ((OuterPlayCooperative)object).setOuterSquarePlayCooperation(null);
        }
    }
}
