/*
 * Builds the tab fragments of a ViewPager from a list of page descriptions, each with a fragment
 * class, arguments and an optional title. getItem creates a new fragment by class name.
 * instantiateItem records whichever fragment FragmentPagerAdapter returns in a position-keyed map,
 * whether it is new or one the FragmentManager already holds, and destroyItem removes it, so
 * getFragment finds only pages that are currently instantiated. The titled addPage overload,
 * unlike the other, does not notify the pager.
 */
package tv.yixia.bb.cyvatro.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import video.yixia.tv.lab.logger.DebugLog;

public class TabFragmentAdapter extends FragmentPagerAdapter {

    private static final String TAG = "TabFragmentAdapter";

    private Context context;
    private final SparseArray<Fragment> fragments;
    private final List<TabInfo> pages;

    public TabFragmentAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        this.pages = new ArrayList<>();
        this.fragments = new SparseArray<>();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its FragmentManager has no fragment for the
        // position yet.
        TabInfo page = pages.get(position);
        // Fragment.instantiate builds the fragment through its no-argument constructor and
        // attaches the stored arguments.
        Fragment fragment = Fragment.instantiate(context, page.fragmentClass.getName(), page
                .arguments);
        DebugLog.d(TAG, "getItem >> " + position + "-" + fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Pages added through the untitled addPage have a null title.
        return pages.get(position).title;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // The superclass may reuse an existing fragment without calling getItem, so the cache is
        // filled here, where both cases pass.
        this.fragments.put(position, fragment);
        DebugLog.d(TAG, "instantiateItem >> " + position + "-" + fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        this.fragments.remove(position);
        super.destroyItem(container, position, object);
        DebugLog.d(TAG, "destroyItem >> " + position + "-" + object);
    }

    public void clearPages() {
        this.pages.clear();
        // Both collections are cleared together, so getFragment cannot return a fragment for a
        // page that no longer exists.
        this.fragments.clear();
        notifyDataSetChanged();
    }

    public Fragment getFragment(int position) {
        // Returns null for any position that is not instantiated right now.
        return fragments.get(position);
    }

    public void addPage(Class<? extends Fragment> fragmentClass, Bundle arguments) {
        this.pages.add(new TabInfo(fragmentClass, arguments));
        notifyDataSetChanged();
    }

    // 后续更新Adapter需要手动调用更新
    public void addPage(String title, Class<? extends Fragment> fragmentClass, Bundle arguments) {
        this.pages.add(new TabInfo(title, fragmentClass, arguments));
    }

    /**
     * Holds one page description. getItem reads the class name and arguments from it, and
     * getPageTitle reads the title.
     */
    private static class TabInfo {

        String title;
        Class<?> fragmentClass;
        Bundle arguments;

        TabInfo(Class<?> fragmentClass, Bundle arguments) {
            this.fragmentClass = fragmentClass;
            this.arguments = arguments;
        }

        TabInfo(String title, Class<?> fragmentClass, Bundle arguments) {
            this.title = title;
            this.fragmentClass = fragmentClass;
            this.arguments = arguments;
        }

    }

}
