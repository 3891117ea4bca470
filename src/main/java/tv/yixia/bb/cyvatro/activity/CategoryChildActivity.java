/*
 * Shows one category's sub-categories as tabs in a pager, with a pop-over panel of three radio
 * groups that filters the list in the current tab. onCreate reads the category from the launching
 * intent. initViews then wires the radio groups and the pager, and addCategoryTabs adds one page
 * per sub-category, each given the shared filterBean in its arguments. A change in any group
 * writes a code into filterBean, toggles the panel through startFilterBookTask, and pushes the
 * filter to the selected tab's fragment through applyFilter.
 */
package tv.yixia.bb.cyvatro.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import tv.yixia.bb.cyvatro.R;
import tv.yixia.bb.cyvatro.adapter.TabFragmentAdapter;
import tv.yixia.bb.cyvatro.base.BaseActivity;
import tv.yixia.bb.cyvatro.fragment.CategoryChildFragment;
import tv.yixia.bb.cyvatro.mvp.bean.CategoryBean;
import tv.yixia.bb.cyvatro.mvp.bean.CategoryChildBean;
import tv.yixia.bb.cyvatro.mvp.bean.FilterBean;

import views.CategoryChildView;

public class CategoryChildActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.id_title_textView)
    TextView mTitleTextView;
    @BindView(R.id.category_child_choice_tab)
    TabLayout mTabLayout;
    @BindView(R.id.id_viewPager)
    ViewPager mViewPager;
    @BindView(R.id.id_book_filter_type_view)
    RadioGroup mFilterOrderButton;
    @BindView(R.id.id_book_filter_zishu_view)
    RadioGroup mFilterZiShuButton;
    @BindView(R.id.id_book_filter_status_view)
    RadioGroup mFilterStatusButton;
    @BindView(R.id.category_child_choice_more_content_area_bg)
    View mBackMaskView;
    @BindView(R.id.category_child_choice_more_content_area)
    LinearLayout mFilterView;
    /**
     * Holds whether the filter panel is open. It starts false, so the first toggle shows the
     * panel, and the panel and the mask behind it are always set together from this flag.
     */
    private boolean filterShown;
    private CategoryBean category;
    private TabFragmentAdapter pagerAdapter;
    /**
     * A single filter object for the whole screen: the radio handlers change it in place, and
     * applyFilter hands that same object to the fragment.
     */
    private FilterBean filterBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_child);
        // Binding must come before initViews, which reads the bound views at once.
        ButterKnife.bind(this);
        filterBean = new FilterBean();
        // The category has to arrive as the "data" parcelable extra, because initViews reads its
        // name and sub-categories straight away.
        category = getIntent().getParcelableExtra("data");
        initViews();
    }

    private void initViews() {
        mTitleTextView.setText(category.getName());
        mFilterOrderButton.setOnCheckedChangeListener(this);
        mFilterZiShuButton.setOnCheckedChangeListener(this);
        mFilterStatusButton.setOnCheckedChangeListener(this);
        pagerAdapter = new TabFragmentAdapter(this, getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // Tabs are linked to the pager before any page exists, so the tab strip is rebuilt from
        // the adapter's titles when notifyDataSetChanged runs.
        mTabLayout.setupWithViewPager(mViewPager);
        addCategoryTabs();
    }

    private void addCategoryTabs() {
        // Pages are added in sub-category order, so tab i shows sub-category i.
        for (CategoryChildBean childBean : category.getSub_category()) {
            Bundle args = new Bundle();
            args.putParcelable("data", filterBean);
            args.putInt("", childBean.getCate_id());
            pagerAdapter.addPage(childBean.getName(), CategoryChildFragment.class, args);
        }
        // A single notify after the loop makes the pager and tabs rebuild once for all pages.
        pagerAdapter.notifyDataSetChanged();
        mTabLayout.getTabAt(0).select();   //显示第一页
    }

    private void applyFilter() {
        // Only the fragment behind the selected tab is told about the new filter; this method does
        // not notify any other page.
        int index = mTabLayout.getSelectedTabPosition();
        Fragment fragment = pagerAdapter.getFragment(index);
        // If the fragment does not exist yet or does not implement CategoryChildView, the change
        // is not pushed to it.
        if (fragment != null && fragment instanceof CategoryChildView) {
            ((CategoryChildView) fragment).onFilterChanged(filterBean);
        }
    }

    /**
     * Bound both to the mask behind the panel and to the "more" button, so the button opens or
     * closes the panel and tapping the mask closes it.
     */
    @OnClick({R.id.category_child_choice_more_content_area_bg, R.id.category_child_choice_more})
    public void startFilterBookTask() {
        // Visibility is worked out from the old state before the flag flips. With filterShown
        // false, both views become VISIBLE and the flag then becomes true.
        mFilterView.setVisibility(filterShown ? View.GONE : View.VISIBLE);
        mBackMaskView.setVisibility(filterShown ? View.GONE : View.VISIBLE);
        filterShown = !filterShown;
    }

    //过滤状态变化
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Groups are told apart by view id. A checked id that is not listed for its group leaves
        // filterBean unchanged, but the panel still toggles and the filter is still reapplied.
        if (radioGroup.getId() == R.id.id_book_filter_type_view) {
            if (checkedId == R.id.category_child_choice_renqi) { //人气最高
                filterBean.setOrder(1);
            } else if (checkedId == R.id.category_child_choice_gengxin) { //更新最快
                filterBean.setOrder(2);
            }
        } else if (radioGroup.getId() == R.id.id_book_filter_zishu_view) {
            if (checkedId == R.id.category_child_choice_zishu_a) {
                filterBean.setWord_count_type(1);
            } else if (checkedId == R.id.category_child_choice_zishu_b) {
                filterBean.setWord_count_type(2);
            } else if (checkedId == R.id.category_child_choice_zishu_c) {
                filterBean.setWord_count_type(3);
            }
        } else if (radioGroup.getId() == R.id.id_book_filter_status_view) {
            if (checkedId == R.id.category_child_choice_lianzai) { //连载中
                // Status codes run opposite to the button order: the serializing choice sends 2
                // and the finished choice sends 1.
                filterBean.setStatus(2);
            } else if (checkedId == R.id.category_child_choice_wanjie) { //已完结
                filterBean.setStatus(1);
            }
        }
        // Each pick toggles the panel. Since picks are made while the panel is open, this closes
        // it before the list is filtered.
        startFilterBookTask();
        applyFilter();
    }

    /**
     * The back image in the title bar is bound here, so it acts like the system back key.
     */
    @OnClick(R.id.id_back_imageView)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
