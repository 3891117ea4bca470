/*
 * Shows a two-pane category screen made of a menu list and a content list, where the content list
 * stacks a rank section above a category list through one merged adapter. The presenter and
 * adapters are created in onCreate, the views are bound in onCreateView and wired in
 * onViewCreated, and only then does onActivityCreated ask the presenter for categories.
 * showCategories fills the menu and selects the first entry, which pushes that CategoryWrapBean
 * into both content adapters. A tapped category opens through the router, and the back button
 * finishes the host activity.
 */
package tv.yixia.bb.cyvatro.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import ad.FullScreenVideoAdManager;

import views.CategoryView;

import router.ReaderRouter;

import tv.yixia.bb.cyvatro.R;
import tv.yixia.bb.cyvatro.adapter.CategoryListAdapter;
import tv.yixia.bb.cyvatro.adapter.CategoryMenuAdapter;
import tv.yixia.bb.cyvatro.adapter.CategoryRankAdapter;
import tv.yixia.bb.cyvatro.base.BaseFragment;
import tv.yixia.bb.cyvatro.base.MergeAdapter;
import tv.yixia.bb.cyvatro.mvp.bean.CategoryBean;
import tv.yixia.bb.cyvatro.mvp.bean.CategoryWrapBean;
import tv.yixia.bb.cyvatro.mvp.presenter.CategoryPresenter;
import tv.yixia.bb.cyvatro.widget.Tips;

public class BookCategoryFragment extends BaseFragment implements CategoryView{

    @BindView(R.id.id_tips)
    Tips    mTips;
    @BindView(R.id.id_title_textView)
    TextView                mTitleTextView;
    @BindView(R.id.id_menu_recyclerView)
    RecyclerView            mMenuRecyclerView;
    @BindView(R.id.id_content_recyclerView)
    RecyclerView            mContentRecyclerView;

    /**
     * Created once in onCreate, so the same adapters and presenter are attached again if the view
     * is recreated.
     */
    private CategoryPresenter   categoryPresenter;
    private CategoryMenuAdapter menuAdapter;
    private CategoryListAdapter listAdapter;
    private CategoryRankAdapter rankAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each adapter gets this fragment as its CategoryView, so the adapters can call back into
        // onCategorySelected and onCategoryClick.
        menuAdapter = new CategoryMenuAdapter(context, this);
        rankAdapter = new CategoryRankAdapter(context, this);
        listAdapter = new CategoryListAdapter(context, this);
        categoryPresenter = new CategoryPresenter(context, getLifecycle(), this);
        /*************************广告配置－Start***********************/
        FullScreenVideoAdManager.init("", "");
        /*************************广告配置－End***********************/
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_tab_book_category, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleTextView.setText(R.string.kd_reader_category);
        // The loading tip stays up until showCategories replaces it with the hidden state or the
        // empty-text state.
        mTips.showTip(Tips.TipType.LoadingTip);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mMenuRecyclerView.setHasFixedSize(true);
        mMenuRecyclerView.setLayoutManager(layoutManager);
        mMenuRecyclerView.setAdapter(menuAdapter);

        LinearLayoutManager contentLayoutManager = new LinearLayoutManager(getContext());
        mContentRecyclerView.setHasFixedSize(true);
        mContentRecyclerView.setLayoutManager(contentLayoutManager);
        // Rank rows come before list rows in the content RecyclerView because the merge adapter is
        // filled in this order.
        MergeAdapter mergeAdapter = new MergeAdapter();
        mergeAdapter.addAdapter(rankAdapter);
        mergeAdapter.addAdapter(listAdapter);
        mContentRecyclerView.setAdapter(mergeAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here, after onViewCreated has set the adapters on both lists, so a result
        // can be shown at once.
        categoryPresenter.loadCategories();
    }

    @Override
    public void showCategories(List<CategoryWrapBean> dataList) {
        // A null list and an empty list both show the plain text tip. Otherwise the first category
        // is selected without any tap: for a list [A, B], both entries fill the menu and A is
        // loaded into the rank and list adapters.
        if (dataList != null && !dataList.isEmpty()) {
            menuAdapter.replaceAll(dataList);
            menuAdapter.notifyDataSetChanged();
            onCategorySelected(dataList.get(0));
            mTips.showTip(Tips.TipType.HideTip);
        } else {
            mTips.showTip(Tips.TipType.SimpleTextTip);
        }
    }

    @Override
    public void onCategorySelected(CategoryWrapBean itemBean) {
        // Both content adapters get the same bean, and each one is fully redrawn with
        // notifyDataSetChanged.
        rankAdapter.setData(itemBean);
        rankAdapter.notifyDataSetChanged();
        listAdapter.setData(itemBean);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCategoryClick(CategoryBean category) {
        ReaderRouter.openCategory(context, category);
    }

    @OnClick(R.id.id_back_imageView)
    public void startBackPressedTask() {
        // getActivity() returns null once the fragment is detached, so a late tap then does
        // nothing.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /** A failed request goes to the page's own error hook. */
    @Override
    public void showError(Throwable throwable) {
        onError(throwable);
    }
}
