package com.kg.v1.channel.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.mirovex.v1.model.PageDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The column of tag tabs on the all-channels page: one item a page of the pager beside it. A tap
 * on an item shows its page; turning the pager selects its item.
 */
public class UserChannelListAllTabView extends ScrollView {

    /**
     * One tab: its view comes from inflateView, its page from bindData, and it is told when it
     * is selected or not.
     */
    public abstract static class ItemViewHolder {
        protected final Context context;
        protected final View rootView;
        protected PageDataModel pageData;

        public ItemViewHolder(Context context) {
            this.context = context;
            this.rootView = inflateView();
        }

        protected abstract View inflateView();

        public abstract void onSelected(boolean isSelected);

        public void bindData(PageDataModel pageData) {
            this.pageData = pageData;
        }

        public View getRootView() {
            return rootView;
        }
    }

    private final LinearLayout itemsLayout;
    private final List<ItemViewHolder> items = new ArrayList<>();
    private ViewPager viewPager;
    private int selected = -1;

    public UserChannelListAllTabView(Context context) {
        this(context, null);
    }

    public UserChannelListAllTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        addView(itemsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows these tabs in place of the ones before, none selected.
     */
    public void setDataSets(List<? extends ItemViewHolder> holders) {
        items.clear();
        itemsLayout.removeAllViews();
        selected = -1;
        for (int i = 0; i < holders.size(); i++) {
            final int index = i;
            ItemViewHolder holder = holders.get(i);
            items.add(holder);
            itemsLayout.addView(holder.getRootView());
            holder.getRootView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTabSelected(index);
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index, false);
                    }
                }
            });
            holder.onSelected(false);
        }
    }

    /**
     * Selects the tab at index (and unselects the one before); an index out of the tabs is left.
     */
    public void setTabSelected(int index) {
        if (index < 0 || index >= items.size() || index == selected) {
            return;
        }
        if (selected >= 0 && selected < items.size()) {
            items.get(selected).onSelected(false);
        }
        selected = index;
        items.get(index).onSelected(true);
    }

    public int getSelectedIndex() {
        return selected;
    }

    /**
     * Follows the pager's page with the selected tab.
     */
    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTabSelected(position);
            }
        });
    }
}
