/*
 * Shows a message list in a view pager, under a tab strip and a back button, with one page for
 * each entry in titles. Every page is a MineMessageFragment. The adapter records each live page
 * fragment by position, so the host fragment can pass visibility changes, playback events and
 * tab-switch refreshes on to them. The fragment is registered on the default EventBus from
 * onCreate until onDestroy. Call setTopPaddingEnabled before the first onCreateView, because that
 * flag sets the bottom padding and the back button's visibility, and decides whether tab-switch
 * events refresh the pages.
 */
package com.kg.v1.mine.news;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import common.model.PlaybackEvent;

import com.lanveto.player.R;
import com.mirovex.base.VisibilityAwareFragment;
import com.pelteno.viewpager.PagerSlidingTabStrip;
import com.kg.v1.eventbus.MainTabSwitchEvent;
import com.kg.v1.eventbus.MessageRetDotEvent;
import com.kg.v1.model.NewsChannel;
import com.kg.v1.view.BadgeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.solvetra.qskinloader.SkinManager;

import video.yixia.tv.lab.system.UIUtils;

public class MineNewsFragment extends VisibilityAwareFragment implements View.OnClickListener {
	/**
	 * This default is replaced in onCreateView by a string resource; the array length sets how
	 * many channels and pages are built.
	 */
	private String[] titles = {
	  "消息"
	};
	private ViewPager viewPager;

	private boolean topPaddingEnabled=false;
	public void setTopPaddingEnabled(boolean topPaddingEnabled) {
		this.topPaddingEnabled = topPaddingEnabled;
	}

	@Override public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must stay paired with the unregister in onDestroy, or the bus keeps delivering events to
		// a destroyed fragment.
		EventBus.getDefault().register(this);
	}

	@Override public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private PagerSlidingTabStrip tabStrip;
	private View rootView;
	public static boolean sRefreshEnabled = false;
	private BadgeView badgeView;

	@Nullable
	@Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inflated view is cached, so a recreated fragment view reuses it and initViews and
		// setupViewPager run only once per fragment instance.
		if (rootView == null) {
			rootView = View.inflate(getContext(), R.layout.kg_mine_favorite_ui, null);
			if(this.topPaddingEnabled){
				// Despite the flag's name, the padding is applied to the bottom edge only.
				rootView.setPadding(0,0,0,(int)getResources().getDimension(R.dimen.margin_42));
			}
			// Registers the background with the skin manager so theme switches recolor it;
			// clearAll removes these registrations.
			SkinManager.with(rootView).addViewAttrs("background", R.color.theme_page_bg_FFFFFF_dmodel).applySkin(true);
			titles=new String[1];
			// Needs an attached activity; getActivity() returning null here would throw.
			titles[0]=getActivity().getString(R.string.kg_center_news);
			initViews();
			setupViewPager();

		}
		return rootView;
	}

	private void initViews(){
		ImageView backBtn = rootView.findViewById(R.id.title_back_img);
		// When padding is enabled the back button keeps whatever visibility the layout gives it.
		if(!this.topPaddingEnabled){
			backBtn.setVisibility(View.VISIBLE);
		}
		backBtn.setOnClickListener(this);
		ImageView moreBtn = rootView.findViewById(R.id.title_more_txt);
		moreBtn.setVisibility(View.INVISIBLE);
		topView = rootView.findViewById(R.id.top_view);
		tabStrip = rootView.findViewById(R.id.nav_pager_tabs);
		tabStrip.setTypeface(null, 0);
		tabStrip.setTextColorResource(R.drawable.common_nav_tab_selector_dmodel);
		tabStrip.setTextSize(UIUtils.dipToPx(getContext(), 17));
		viewPager = (ViewPager) rootView.findViewById(R.id.favorite_viewpager);
		viewPager.addOnPageChangeListener(pageChangeListener);
	}


	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (viewPager != null) {
			int position = viewPager.getCurrentItem();
			// The bounds check covers an empty adapter; getFragment still returns null for a page
			// whose fragment is not currently instantiated.
			if (pagerAdapter != null && pagerAdapter.getCount() > position && position >= 0) {
				Fragment fragment = pagerAdapter.getFragment(position);
				if (fragment != null) {
					fragment.onHiddenChanged(hidden);
				}
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(viewPager!=null && pagerAdapter!=null && pagerAdapter.getFragments()!=null){
			SparseArray<Fragment> frags=pagerAdapter.getFragments();
			for(int i =0 ;i<frags.size();i++){
				Fragment fragment=frags.get(i);
				int currentIndex=viewPager.getCurrentItem();
				// Each tracked child is marked visible only if its key matches the current page,
				// so with one page at position 0 that child gets true.
				boolean visible=currentIndex==i;
				fragment.setUserVisibleHint(visible);
			}
		}
	}

	@Subscribe public void onUserLogin(PlaybackEvent event) {
		// Positions 3 and 0 trigger the same refresh; any other position is ignored.
		if (event.getPosition() == 3) {
			refreshChildFragments();
		}else if (event.getPosition() == 0) {
			refreshChildFragments();
		}
	}

	/**
	 * 刷新子fragment
	 */
	private void refreshChildFragments() {
		if (pagerAdapter == null || viewPager == null)
			return;
		// The loop bound is the pager's child view count, but the index is used as an adapter
		// position; positions with no tracked fragment are skipped by the null check.
		for (int i = 0; i < viewPager.getChildCount(); i++) {
			Fragment fragment = pagerAdapter.getFragment(i);
			if (fragment != null) {
				if (fragment instanceof GossipFragment) {
					GossipFragment gossipFragment = (GossipFragment) fragment;
					// The adapter is cleared before the retry, so the list reloads from empty
					// instead of appending to old rows.
					gossipFragment.onClearAdapter();
					gossipFragment.onRequestRetry();
				} else if (fragment instanceof MineMessageFragment) {
					MineMessageFragment MineMessageFragment = (MineMessageFragment) fragment;
					MineMessageFragment.onClearAdapter();
					MineMessageFragment.onRequestRetry();
				}
			}
		}
	}

	private NewsPagerAdapter pagerAdapter;
	private void setupViewPager() {
		List<NewsChannel> channelList = new ArrayList<>(2);
		for (int i = 0; i < titles.length; i++) {
			NewsChannel channel = new NewsChannel();
			// Each channel's id equals its index in titles.
			channel.setId(i);
			channel.title = titles[i];
			channelList.add(channel);
		}
		// The child fragment manager makes the page fragments belong to this fragment's lifecycle.
		pagerAdapter = new NewsPagerAdapter(getChildFragmentManager());
		pagerAdapter.setChannels(channelList);
		viewPager.setAdapter(pagerAdapter);
		// The tab strip is bound after the adapter is set, so it can read the page titles.
		tabStrip.setViewPager(viewPager);
		viewPager.setCurrentItem(1,false);
	}
	/**
	 * Creates a new MineMessageFragment for every page and keeps a position-to-fragment map in
	 * step with instantiateItem and destroyItem.
	 */
	private class NewsPagerAdapter extends FragmentPagerAdapter {
		private SparseArray<Fragment> fragments = new SparseArray<>();
		private List<NewsChannel> channels = null;
		public NewsPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		public Fragment getFragment(int index) {
			return fragments.get(index) != null ? fragments.get(index) : null;
		}
		public SparseArray<Fragment> getFragments(){
			return fragments;
		}
		public void setChannels(List<NewsChannel> channels) {
			this.channels = channels;
			notifyDataSetChanged();
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The superclass may hand back a fragment the manager already holds instead of calling
			// getItem, so recording here covers both cases.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			fragments.put(position, fragment);
			return fragment;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// Dropping the entry makes getFragment return null once a page's fragment is torn
			// down.
			fragments.remove(position);
		}
		@Override
		public Fragment getItem(int position) {
			return new MineMessageFragment();
		}
		@Override
		public int getCount() {
			// Stays zero until setChannels is called.
			return channels == null ? 0 : channels.size();
		}
		@Override
		public CharSequence getPageTitle(int position) {
			// Assumes setChannels has run and position is below getCount().
			return channels.get(position).title;
		}

		public void clearAll() {
			fragments.clear();
			if (channels != null) {
				channels.clear();
				channels = null;
				// Skin attributes are cleaned only when channels were set.
				SkinManager.with(rootView).cleanAttrs(true);
			}
		}
	}

	@Subscribe public void onMessageCount(MessageRetDotEvent event) {
		if (event != null) {
			// The badge is hidden and released once the gossip count reaches zero or below;
			// positive counts leave it unchanged.
			if (badgeView != null && event.getGossipCount() <= 0) {
				badgeView.hide();
				badgeView = null;
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMainTabSwitchEvent(MainTabSwitchEvent event){
		// Auto-refresh only applies when the event asks for it, the fragment is attached, and
		// padding mode is on.
		if(event!=null && event.needAutoRefresh && isAdded() && this.topPaddingEnabled){
			if(this.viewPager!=null && this.pagerAdapter!=null) {
				if(this.viewPager.getCurrentItem()!=1){
					this.viewPager.setCurrentItem(1);
				}
				for (int i = 0; i < viewPager.getChildCount(); i++) {
					Fragment fragment = pagerAdapter.getFragment(i);
					if (fragment != null && fragment instanceof MineMessageFragment) {
						MineMessageFragment messageFragment = (MineMessageFragment) fragment;
						// Each tracked message page reloads its data.
						messageFragment.clickToRefreshData();
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_back_img) {
			// The back button closes the whole host activity.
			getActivity().finish();
		}
	}

	@Override protected void handleMessageImpl(Message msg) {

	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}
		@Override
		public void onPageSelected(int position) {

		}
		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};
	private View topView;
}
