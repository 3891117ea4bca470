/*
 * Builds the header of a channel home screen: a summary that can expand or collapse, a weekly
 * value row and a star rating, plus a placeholder frame that reserves room for a tab strip and
 * pager held in a separate container. The presenter pushes the item through showItem and the page
 * list through showPages. bindPager must run before showPages or onScroll, because both use the
 * container, strip and pager it stores. onScroll pins that container at the placeholder's position
 * minus the scroll, but never above a floor. showLoading sizes the pager and placeholder to the
 * selected page's measured height, and the selected tab is remembered per topic id.
 */
package com.kg.v1.channel.view;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Layout;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirovex.v1.model.PageDataModel;
import com.mirovex.v3.model.media.BbMediaBasic;
import com.mirovex.v3.model.media.BbMediaItem;
import com.pelteno.ratingstar.RatingStarView;
import com.pelteno.viewpager.PagerSlidingTabStrip;
import com.kg.v1.channel.UserChannelHomeContract;
import com.kg.v1.channel.UserChannelHomePresenter;
import com.kg.v1.eventbus.UserChannelScrollEvent;
import com.kg.v1.friends.user.base.LoginChecker;
import com.kg.v1.friends.user.base.UserHomeBaseFragment;

import app.pager.MainPagerAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.solvetra.qskinloader.SkinManager;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonUtils;
import video.yixia.tv.lab.system.UIUtils;
import video.yixia.tv.lab.utils.StringUtils;

public class UserChannelHomeView extends RelativeLayout implements View.OnClickListener, UserChannelHomeContract.HomeView {

    /**
     * One dip in pixels, set in the constructor; every offset below (5, 45, 4, 40 and 16) is a
     * multiple of it, so the layout scales with screen density.
     */
    private int unit = 1;
    private View headView;
    private LinearLayout container;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;

    /**
     * Static, so it is shared by all instances; the constructor resets it to 0, both page
     * listeners update it, and getCurrentPosition exposes it.
     */
    private static int currentPosition = 0;

    /**
     * Last Y that onScroll gave the container; the tab click handler compares it with stickMinY,
     * and equality means the container is pinned at its floor.
     */
    private float stickY;
    private float stickMinY;

    private HeaderViewHolder headHolder;

    /**
     * Static map from topic id to the last selected tab index, bounded to 200 topics, so it
     * outlives any single view.
     */
    private static LruCache2<String, Integer> pageCache = new LruCache2<>(200);

    private UserChannelHomePresenter presenter;
    private BbMediaItem mediaItem;

    /**
     * Starts true, so hasPages reports true until the first showPages call.
     */
    private boolean pagesAvailable = true;

    /**
     * The adapter is created here with the fragment's manager but is only attached to a pager in
     * bindPager.
     */
    public UserChannelHomeView(UserHomeBaseFragment fragment, UserChannelHomePresenter presenter) {
        super(fragment.getContext());
        currentPosition = 0;
        unit = CommonUtils.dipToPx(getContext(), 1);
        this.presenter = presenter;
        headView = inflate(getContext(), R.layout.bb_user_channel_home_head_view, null);
        addView(headView);
        headHolder = new HeaderViewHolder(headView);
        headHolder.expandButton.setSelected(false);
        headHolder.expandButton.setOnClickListener(this);
        headHolder.bvalueLayout.setOnClickListener(this);
        pagerAdapter = new MainPagerAdapter(fragment.getFragmentManager());
        // Posted so the first placement runs after layout, when the placeholder has a Y; by then
        // bindPager must have set the container.
        post(() -> onScroll(0, 0, 0));
    }

    public void bindPager(LinearLayout container, PagerSlidingTabStrip tabStrip, ViewPager pager) {
        this.container = container;
        this.tabStrip = tabStrip;
        this.viewPager = pager;
        viewPager.setAdapter(pagerAdapter);
        SkinManager.with(this.tabStrip).addViewAttrs("background", R.color.theme_page_bg_FFFFFF_dmodel).applySkin(false);
        this.tabStrip.setViewPager(viewPager);
        this.tabStrip.getTabsContainer().setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this.tabStrip.setTextSize(UIUtils.dipToPx(getContext(), 15));
        this.tabStrip.setTypeface(null, Typeface.NORMAL);
        this.tabStrip.setTextColorResource(R.drawable.common_nav_tab_selector_dmodel);
        this.tabStrip.setShouldExpand(false);
        // On a tab selection, records the position, resizes the pager to that page through
        // showLoading, and stores the index under the current item's topic id, which showItem must
        // already have set.
        this.tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                showLoading();
                pageCache.put(mediaItem.getTopicId(), position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // A tab tap only posts a scroll event while the container sits exactly at its floor;
        // otherwise the tap only switches pages.
        this.tabStrip.setTabClickListener(position -> {
            if(stickY == stickMinY){
                EventBus.getDefault().post(new UserChannelScrollEvent());
            } });
        // A second listener on the pager itself also keeps currentPosition in step with the
        // displayed page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void showItem(BbMediaItem item) {
        if(item != null) {
            mediaItem = item;
            BbMediaBasic bbMediaBasic = item.getBbMediaBasic();
            // The summary is capped at 50 with StringUtils.limitMaxLength, and the weekly value is
            // formatted to 2 decimals, or shown as "0" when the stat object is missing.
            headHolder.descriptionText.setText(StringUtils.limitMaxLength(getContext(), bbMediaBasic.getSummary(), 50));
            headHolder.bvalueText.setText(getContext().getString(R.string.kg_user_channel_home_bvalue, item.getBbMediaStat() != null ? StringUtils.decimalFormat(2, item.getBbMediaStat().getBoValueWeek()) : "0"));
            headHolder.bvalueLayout.setVisibility(presenter.hasBoValueUrl() ? VISIBLE : GONE);
            // The rating is at least 1, so a level tag of 0 or below still shows one star.
            headHolder.ratingStar.setRating(Math.max(1, bbMediaBasic.getLevelTag()));
            // The ellipsis check is deferred until the text has been laid out.
            updateEllipsisState(headHolder.descriptionText);
        }
    }

    private MainPagerAdapter pagerAdapter;

    @Override
    public void showPages(List<PageDataModel> list, final BbMediaItem item) {

        // Only entries with a nonzero orderIndex become tabs; for example, orderIndex values 0, 3
        // and 5 give two tabs. Each entry is copied through a Parcel, so setCateId changes the
        // copy and not the caller's object, and every copy gets the same category id.
        List<PageDataModel> pages = new ArrayList<>();

        if(list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).orderIndex != 0) {
                    PageDataModel cloned = (PageDataModel) cloneParcelable(list.get(i));
                    cloned.setCateId("274");
                    pages.add(cloned);
                }
            }
        }

        // pages is never null here, so only emptiness decides; an empty list hides the pager, the
        // strip and the placeholder together.
        pagesAvailable = pages != null && !pages.isEmpty();
        viewPager.setVisibility(pagesAvailable ? View.VISIBLE : View.GONE);
        tabStrip.setVisibility(pagesAvailable ? View.VISIBLE : View.GONE);
        headHolder.placeHolder.setVisibility(pagesAvailable ? View.VISIBLE : View.GONE);
        pagerAdapter.setData(pages);
        // The strip is rebound after the data changes so that its tabs match the new list.
        tabStrip.setViewPager(viewPager);
        // With a null item the index stays 0; a topic missing from the cache returns null, so no
        // page is selected. A topic stored at 2 is reopened at page 2 without animation.
        Integer index = 0;
        if (item != null) {
            index = pageCache.get(item.getTopicId());
        }
        if (index != null) {
            viewPager.setCurrentItem(index, false);
        }
        if(presenter != null) {
            presenter.refreshHomeView();
        }
        post(() -> onScroll(0, 0, 0));
    }


   @Override
    public void updatePage(int index, PageDataModel data) {

    }

    /**
     * Floor = headerViewHeight - 5 units, and target = placeholder Y + 45 units - scrollY, clamped
     * to the floor. With unit 3, header 150, placeholder Y 400 and scroll 600: the floor is 135,
     * the target is 400+135-600 = -65, and the container is clamped to 135. With zero arguments,
     * the floor is -15.
     */
    public void onScroll(float headerViewHeight, int scrollY, int deltaY) {
        DebugLog.e("onScroll", "onScroll" + scrollY);
        float minTranslationY = headerViewHeight - unit * 5;
        stickMinY = minTranslationY;
        stickY = headHolder.placeHolder.getY() + 45 * unit - scrollY;
        if (stickY < minTranslationY) {
            stickY = minTranslationY;
        }
        container.setY(stickY);
    }

    @Override
    public void showLoading() {
        // Only a head fragment can be measured; any other fragment type keeps the current sizes
        // but still triggers the posted refresh.
        Fragment fragment = pagerAdapter.getFragmentAt(currentPosition);
        if(fragment != null && fragment instanceof UserChannelHomeHeadFragment){
            int size = ((UserChannelHomeHeadFragment) fragment).measurePageHeight();
            // A negative size means the page could not be measured; the layout stays as it is and
            // refreshHomeView is not posted.
            if(size < 0){
                return;
            }
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
            lp.height = size;
            viewPager.setLayoutParams(lp);


            LayoutParams lps = (LayoutParams) headHolder.placeHolder.getLayoutParams();
            // The placeholder covers the page height plus the strip height, so the header reserves
            // room for both.
            lps.height = size + tabStrip.getHeight();
            headHolder.placeHolder.setLayoutParams(lps);
        }
        // Posted on the pager so that the presenter refresh runs after the new layout params have
        // been applied.
        viewPager.post(() -> presenter.refreshHomeView());
    }

    public int getStickTopHeight(){
        // The placeholder height minus 4 units.
        return headHolder.placeHolder.getHeight() - unit * 4;
    }

    @Override
    public void onClick(View view) {
        // The expand button toggles locally; any other click, such as on the value row, reaches
        // the presenter only after a login check, and the context is cast to Activity for it.
        if(view.getId() == R.id.tv_expand_btn) {
            toggleExpand();
        }else {
            if (LoginChecker.checkLogin(getContext())) {
                presenter.handleClick((Activity) getContext(), view, mediaItem);
            }
        }
    }

    /**
     * Writes the object into a Parcel, rewinds to position 0 and reads it back with the object's
     * own class loader, which yields a separate instance; the parcel is recycled in finally.
     */
    public Object cloneParcelable(Parcelable parcelable) {
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            parcel.writeParcelable(parcelable, 0);
            parcel.setDataPosition(0);
            return parcel.readParcelable(parcelable.getClass().getClassLoader());
        } finally {
            parcel.recycle();
        }
    }

    private void updateEllipsisState(final TextView contentText) {
        contentText.post(() -> {
            if (isEllipsized(contentText)) {
                // An ellipsized summary gets 40 units of right padding to leave room for the
                // expand button; otherwise the padding is 16 units.
                contentText.setPadding(0, 0, 40 * unit, 0);
                headHolder.expandButton.setVisibility(View.VISIBLE);
            } else {
                headHolder.expandButton.setVisibility(View.GONE);
                contentText.setPadding(0, 0, 16 * unit, 0);
            }
        });
    }

    public boolean hasPages(){
        return pagesAvailable;
    }

    /**
     * Selected means expanded: 5 lines with the collapse label, against 1 line with the expand
     * label. The refresh and onScroll are posted so they run after the text has been laid out
     * again.
     */
    private void toggleExpand() {
        headHolder.expandButton.setSelected(!headHolder.expandButton.isSelected());
        headHolder.expandButton.setText(getContext().getString(!headHolder.expandButton.isSelected() ? R.string.bb_user_channel_home_head_expand : R.string.bb_user_channel_home_head_collapse));
        if (headHolder.expandButton.isSelected()) {
            headHolder.descriptionText.setMaxLines(5);
        } else {
            headHolder.descriptionText.setMaxLines(1);
        }
        headHolder.descriptionText.post(new Runnable() {
            @Override
            public void run() {
                presenter.refreshHomeView();
                onScroll(0, 0, 0);
            }
        });
    }

    private boolean isEllipsized(TextView contentText) {
        Layout layout = contentText.getLayout();
        // Only the last line's ellipsis count is checked; text with no layout yet counts as not
        // ellipsized.
        return layout != null && (layout.getLineCount() > 0 && layout.getEllipsisCount(layout.getLineCount() - 1) > 0);
    }

    /**
     * Looks up the header's child views once, so later updates do not search the tree again.
     */
    class HeaderViewHolder {
        TextView descriptionText, expandButton, bvalueText, starIndexText;
        ImageView bvalueIcon, rightArrow, helpIcon;
        RatingStarView ratingStar;
        LinearLayout bvalueLayout;
        View topLine;
        FrameLayout placeHolder;

        HeaderViewHolder(View view) {
            descriptionText = (TextView) view.findViewById(R.id.bb_user_channel_description_txt);
            expandButton = (TextView) view.findViewById(R.id.tv_expand_btn);
            bvalueIcon = (ImageView) view.findViewById(R.id.bb_user_channel_bvalue_iv);
            bvalueText = (TextView) view.findViewById(R.id.bb_user_channel_bvalue_txt);
            starIndexText = (TextView) view.findViewById(R.id.bb_user_channel_star_index_txt);
            ratingStar = (RatingStarView) view.findViewById(R.id.bb_user_channel_ratingstar_view);
            rightArrow = (ImageView) view.findViewById(R.id.bb_user_channel_right_arrow_icon);
            helpIcon = (ImageView) view.findViewById(R.id.bb_user_channel_bvalue_help_iv);
            bvalueLayout = (LinearLayout) view.findViewById(R.id.bb_user_channel_bvalue_layout);
            topLine = view.findViewById(R.id.friend_top_line);
            placeHolder = (FrameLayout) view.findViewById(R.id.layout_place_holder);
        }
    }


    /**
     * A LinkedHashMap in access order, so each get or put moves the key to the end, and
     * removeEldestEntry drops the least recently used entry once a put pushes the size past
     * maxSize. The capacity for 200 is ceil(200/0.75)+1 = 268, so no resize happens before
     * eviction begins. All methods are synchronized.
     */
    private static class LruCache2<K, V> {

        private final float loadFactor = 0.75f;//负载因子

        private final int maxSize;

        LinkedHashMap<K, V> map;

        public LruCache2(int size) {
            this.maxSize = size;
            int capacity = (int) Math.ceil(size / loadFactor) + 1;
            map = new LinkedHashMap<K, V>(capacity, loadFactor, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                    return size() > maxSize;
                }
            };
        }

        public synchronized void put(K key, V value) {
            map.put(key, value);
        }

        public synchronized V get(K key) {
            return map.get(key);
        }

        public synchronized void remove(K key) {
            map.remove(key);
        }
    }

    public static int getCurrentPosition(){
        return currentPosition;
    }

    public boolean isPageVisible(){
        // False before bindPager has run, and also after showPages has received no usable pages.
        return viewPager != null && viewPager.getVisibility() == View.VISIBLE;
    }

}
