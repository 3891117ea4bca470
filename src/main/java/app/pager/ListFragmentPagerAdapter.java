/*
 * Base pager adapter that builds a fragment for each position from a typed data list; removeAll
 * does nothing unless a subclass overrides it.
 */
package app.pager;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;

import java.util.List;

public abstract class ListFragmentPagerAdapter<T> extends PagerAdapter {

    public abstract Fragment createFragment(int position);

    public abstract void setData(List<T> data);

    public void removeAll() {

    }

}
