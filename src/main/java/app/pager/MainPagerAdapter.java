/*
 * Drives the main tabbed pager, where each page model's category id decides which fragment type to
 * build, and some types are gated by feature switches. Built fragments are cached by position in
 * fragmentCache, so createFragment returns a cached one before building a new one. On
 * instantiation each fragment gets its page model and the shared square player. destroyItem
 * detaches the player and drops the cache entry. Because getItemPosition always answers
 * POSITION_NONE, every notifyDataSetChanged, including the one in setData, makes the pager rebuild
 * all of its pages.
 */
package app.pager;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.mirovex.v1.model.PageDataModel;
import account.AccountManager;
import com.kg.v1.channel.ChannelHelper;
import com.kg.v1.channel.view.UserChannelHomeHeadFragment;
import com.kg.v1.friends.user.BBUserChannelHomeContentFragment;
import com.kg.v1.friends.user.OuterPlayCooperative;
import com.kg.v1.index.base.BaseCameraFragmentV3;
import com.kg.v1.index.base.BasePageFragmentV3;
import com.kg.v1.index.base.FeedSeeAgainFragmentV3;
import com.kg.v1.index.base.IBasePageFragment;
import com.kg.v1.index.base.IndexPlayerView;
import com.kg.v1.index.follow.HomeFollowFeedFragment;

import java.util.List;

import video.yixia.tv.lab.logger.DebugLog;

/**
 * Class: MainPagerAdapter
 * Description: 主页的view adapter
 */

public class MainPagerAdapter extends StateFragmentPagerAdapter<PageDataModel> {
    private static final String TAG3 = "MainPagerAdapter";


    /**
     * Null until setData is called; getCount reports 0 while it is null.
     */
    private List<PageDataModel> pageList = null;

    //方块pager复用的播放控制器
    private IndexPlayerView squarePlayCooperation;

    /**
     * Position-keyed cache of live fragments, filled by instantiateFragment and emptied by
     * destroyItem and clearData.
     */
    public SparseArray<Fragment> fragmentCache = new SparseArray<>();

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Routes through instantiateFragment so every page the pager asks for is given its model
        // and the player, and is cached.
        return instantiateFragment(container, position);
    }

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setSquarePlayCooperation(IndexPlayerView playCooperation) {
        squarePlayCooperation = playCooperation;
    }

    @Override
    public void setData(List<PageDataModel> list) {
        // Keeps the caller's list reference rather than a copy; clearData later empties that same
        // list.
        pageList = list;
        notifyDataSetChanged();
    }

    public List<PageDataModel> getData() {
        return pageList;
    }

    /**
     * 执行初始化数据
     *
     * @param container 父控件
     * @param position  位置
     */
    @NonNull
    public Fragment instantiateFragment(ViewGroup container, int position) {
        // The base class returns its live fragment for this position, or builds one through
        // createFragment and queues it to be added.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);

        // Runs on every instantiation, reused fragments included, so each page gets the list entry
        // currently at its position.
        if (fragment instanceof IBasePageFragment) {
            ((IBasePageFragment) fragment).setPageDataModel(pageList.get(position));
        }
        //设置外部播放协作
        if (fragment instanceof OuterPlayCooperative && squarePlayCooperation != null) {
            ((OuterPlayCooperative) fragment).setOuterSquarePlayCooperation(squarePlayCooperation);
        }
        fragmentCache.put(position, fragment);
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG3, "pp call instantiateItem " + position);
            DebugLog.d(TAG3, "pp fragment call instantiateItem=" + fragment);
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Any exception from the removal or the cleanup is printed and swallowed, so destroyItem
        // never throws to the pager.
        try {
            super.destroyItem(container, position, object);
            // Reads the fragment from the cache by position, not from the object argument, to
            // detach the shared player.
            Fragment fragment = fragmentCache.get(position);
            if (fragment instanceof IBasePageFragment) {
                ((IBasePageFragment) fragment).setOuterSquarePlayCooperation(null);
            }
            fragmentCache.remove(position);
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG3, "call destroyItem " + position);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public Fragment getFragmentAt(int pos) {
        // Returns null for any position that is not currently instantiated.
        return fragmentCache.get(pos) != null ? fragmentCache.get(pos) : null;
    }


    @Override
    public Fragment createFragment(int position) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG3, "call getItem " + position);
        }

        // A fragment already cached for this position is returned, so no second fragment is built
        // for a live page.
        if (fragmentCache != null) {
            Fragment existedFrag = fragmentCache.get(position);
            if (existedFrag != null) {
                return existedFrag;
            }
        }

        Fragment createdFragment = null;
        // The checks run in order: the follow page first, then "9999", then "261" only when the
        // camera tab is on, then "272" and "274" only when channel home is on. Anything else gets
        // BasePageFragmentV3, so "261" with the camera tab off falls through to it.
        if (pageList == null) {
            createdFragment = null;
        } else if (pageList.get(position).cateId.equals(
                HomeFollowFeedFragment.MINE_FOLLOW_PAGE_CATE_ID)) {
            // 首页关注主体
            HomeFollowFeedFragment fragment = new HomeFollowFeedFragment();
            // Takes needLoadNow as it is at creation time; changing it later does not reach a
            // follow fragment that already exists.
            fragment.setFollowIsNeedLoadDataNow(needLoadNow);
            fragment.setPageDataModel(pageList.get(position));
            createdFragment = fragment;
        } else if ("9999".equals(pageList.get(position).cateId)) {
            // 二刷页
            FeedSeeAgainFragmentV3 fragment = new FeedSeeAgainFragmentV3();
            createdFragment = fragment;
        } else if (AccountManager.getInstance().isCameraTabEnabled() && "261".equals(pageList.get(position).cateId)) {
            //相机拍摄Tab
            BaseCameraFragmentV3 fragment = new BaseCameraFragmentV3();
            createdFragment = fragment;
        } else if (ChannelHelper.isChannelHomeEnabled() && "272".equals(pageList.get(position).cateId)) {
            //内容卡片
            BBUserChannelHomeContentFragment friendCardFragment = new BBUserChannelHomeContentFragment();
            createdFragment = friendCardFragment;
        } else if (ChannelHelper.isChannelHomeEnabled() && "274".equals(pageList.get(position).cateId)) {
            //头卡片
            UserChannelHomeHeadFragment headFragment = new UserChannelHomeHeadFragment();
            createdFragment = headFragment;
        } else {
            // 其它
            BasePageFragmentV3 fragment = new BasePageFragmentV3();
            createdFragment = fragment;
        }

        return createdFragment;
    }

    @Override
    public int getCount() {
        return pageList == null ? 0 : pageList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageList.get(position).pageTitle;
    }

    /**
     * Empties the cache and also clears, in place, the list that was passed to setData, then drops
     * the reference so getCount returns 0. It does not notify the pager itself.
     */
    public void clearData() {
        fragmentCache.clear();

        if (pageList != null) {
            pageList.clear();
            pageList = null;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every page as changed, so each notifyDataSetChanged destroys the current pages
        // and instantiates new ones.
        return POSITION_NONE;
    }

    //此标识用来控制关注是否立即加载数据
    private boolean needLoadNow = false;

    /**
     * Affects only follow-page fragments that createFragment builds after this call.
     */
    public void setNeedLoadNow(boolean value) {
        needLoadNow = value;
    }

}
