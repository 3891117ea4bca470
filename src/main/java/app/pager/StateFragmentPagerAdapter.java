/*
 * Manages pager fragments by position, keeping live fragments in fragments and the saved state of
 * destroyed ones in savedStates. Both lists are indexed by page position and padded with nulls.
 * instantiateItem and destroyItem queue their adds and removes on one shared transaction that
 * finishUpdate commits at once, so calls must follow the pager's start, instantiate or destroy,
 * then finish order. setPrimaryItem marks only the current page as visible. saveState and
 * restoreState persist the state list under "states" and each added fragment under "f" plus its
 * index.
 */
package app.pager;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class StateFragmentPagerAdapter<T> extends ListFragmentPagerAdapter<T> {
    private static final String TAG = "FragmentStatePagerAdapt";
    private static final boolean DEBUG = false;
    private final FragmentManager fragmentManager;
    /**
     * Opened by the first instantiate or destroy in an update, and reset to null once finishUpdate
     * commits it.
     */
    private FragmentTransaction currentTransaction = null;
    private Fragment currentPrimary = null;
    protected ArrayList<Fragment.SavedState> savedStates = new ArrayList<Fragment.SavedState>();
    protected ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    public StateFragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    @Override
    public abstract Fragment createFragment(int position);

    @Override
    public void startUpdate(ViewGroup container) {
        // Fragments are added into the container by its id, so a container without an id cannot
        // host them.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment;
        // Reuses a live fragment; a null slot, or a position past the end of the list, falls
        // through to building a new one.
        if (fragments.size() > position) {
            fragment = fragments.get(position);
            if (fragment != null) {
                return fragment;
            }
        }
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        fragment = createFragment(position);
        // A page destroyed earlier comes back with its saved state; for example, state stored at
        // index 2 is applied when page 2 is rebuilt.
        if (savedStates.size() > position) {
            Fragment.SavedState fss = savedStates.get(position);
            if (fss != null) {
                fragment.setInitialSavedState(fss);
            }
        }
        // pad the list with nulls up to position
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        // New fragments start hidden; setPrimaryItem later marks the current one as visible.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        fragments.set(position, fragment);
        currentTransaction.add(container.getId(), fragment);

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        while (savedStates.size() <= position) {
            savedStates.add(null);
        }
        // Only a fragment that is still added has its state saved; otherwise the slot holds null
        // and the page later starts fresh.
        savedStates.set(position, fragment.isAdded()
                ? fragmentManager.saveFragmentInstanceState(fragment) : null);
        fragments.set(position, null);
        currentTransaction.remove(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;

        // Acts only when the primary page changes, hiding the old one before showing the new one.
        if (fragment != currentPrimary) {
            if (currentPrimary != null) {
                currentPrimary.setMenuVisibility(false);
                currentPrimary.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimary = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (currentTransaction != null) {
            // Commits synchronously, so the fragments' views exist before the pager matches them,
            // and it still commits after state has been saved.
            currentTransaction.commitNowAllowingStateLoss();
            currentTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page owns a view when the fragment's root view is that view.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public void removeAll() {
        // Removes all live fragments in one transaction. The index lists are cleared.
        if (fragmentManager != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment != null) {
                        ft.remove(fragment);
                    }
                }
                fragments.clear();
            }
            savedStates.clear();
            // Committed on its own transaction, separate from any pending currentTransaction, and
            // not run immediately.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public Parcelable saveState() {
        Bundle state = null;
        // Returns null when no state was saved and no fragment is added.
        if (savedStates.size() > 0) {
            state = new Bundle();
            Fragment.SavedState[] fss = new Fragment.SavedState[savedStates.size()];
            savedStates.toArray(fss);
            state.putParcelableArray("states", fss);
        }
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            if (f != null && f.isAdded()) {
                if (state == null) {
                    state = new Bundle();
                }
                // For example, the fragment at index 3 is stored under "f3".
                String key = "f" + i;
                fragmentManager.putFragment(state, key, f);
            }
        }
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state != null) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);
            Parcelable[] fss = bundle.getParcelableArray("states");
            // Both lists are rebuilt from the bundle alone, so entries from before the restore are
            // dropped.
            savedStates.clear();
            fragments.clear();
            if (fss != null) {
                for (int i = 0; i < fss.length; i++) {
                    savedStates.add((Fragment.SavedState) fss[i]);
                }
            }
            Iterator<String> keys = bundle.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                // The index comes from the key; "f3" gives index 3 and pads the list to length 4.
                if (key.startsWith("f")) {
                    int index = Integer.parseInt(key.substring(1));
                    Fragment f = fragmentManager.getFragment(bundle, key);
                    if (f != null) {
                        while (fragments.size() <= index) {
                            fragments.add(null);
                        }
                        // Restored fragments stay hidden until setPrimaryItem picks the current
                        // one.
                        f.setMenuVisibility(false);
                        fragments.set(index, f);
                    } else {
                        // The slot stays null, so instantiateItem builds that page again.
                        Log.w(TAG, "Bad fragment at key " + key);
                    }
                }
            }
        }
    }
}
