/*
 * Renders one tab of the book store as a stack of sub-adapters inside a vlayout DelegateAdapter,
 * rebuilt from the module list the presenter returns. onCreate reads the tab and an optional
 * bookId from the arguments. onActivityCreated triggers the first onRefresh, which loads the tab's
 * home modules and, only that one time, the detail of the passed book so it opens directly.
 * showHome hands the modules to fillModules, which maps each module type to a header and a content
 * adapter and keeps the type -200 list adapter for showAdBooks to fill. Pull-to-refresh, the retry
 * tip and icon clicks come back in through the listener interfaces this fragment implements.
 */
package tv.yixia.bb.cyvatro.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mirovex.reader.model.BookWrapBean;

import java.util.List;

import ad.FullScreenVideoAdManager;

import views.BookStoreView;

import router.ReaderRouter;

import app.settings.AppSettings;

import tv.yixia.bb.cyvatro.R;
import tv.yixia.bb.cyvatro.adapter.BookBannerAdapter;
import tv.yixia.bb.cyvatro.adapter.BookCardItemAdapter;
import tv.yixia.bb.cyvatro.adapter.BookHeaderAdapter;
import tv.yixia.bb.cyvatro.adapter.BookListAdapter;
import tv.yixia.bb.cyvatro.adapter.BookRecommendAdapter;
import tv.yixia.bb.cyvatro.adapter.BookTasteAdapter;
import tv.yixia.bb.cyvatro.adapter.BookTopicAdapter;
import tv.yixia.bb.cyvatro.base.BaseFragment;
import tv.yixia.bb.cyvatro.mvp.bean.BookDetailsBean;
import tv.yixia.bb.cyvatro.mvp.bean.BookTabBean;
import tv.yixia.bb.cyvatro.mvp.bean.ModuleData;
import tv.yixia.bb.cyvatro.mvp.bean.ModuleIconBean;
import tv.yixia.bb.cyvatro.mvp.bean.ModuleWrapBean;
import tv.yixia.bb.cyvatro.mvp.presenter.BookStorePresenter;
import tv.yixia.bb.cyvatro.widget.Tips;

public class BookStoreFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BookStoreView, Tips.TipCallback {

    @BindView(R.id.id_tips)
    Tips    mTips;
    @BindView(R.id.id_recyclerView)
    RecyclerView    mRecyclerView;
    @BindView(R.id.id_swipe_refresh)
    SwipeRefreshLayout      mSwipeRefresh;

    /**
     * Stays 0 when no "data" argument is given, and that 0 is sent to loadHome as is.
     */
    private int     tabId = 0;
    /**
     * Cleared after its first use in onRefresh, so later refreshes do not open the book again.
     */
    private String bookId;
    private BookTabBean bookTab;
    /**
     * The list adapter made for the latest type -200 module. It is null until fillModules meets
     * such a module, and the type 1 branch uses its own local adapter without touching this field.
     */
    private BookListAdapter bookListAdapter;
    private DelegateAdapter delegateAdapter;
    private BookStorePresenter bookStorePresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("data")) {
            bookTab = bundle.getParcelable("data");
            tabId = bookTab.getTab_id();
        }
        bookStorePresenter = new BookStorePresenter(getActivity(), getLifecycle(), this);
        /*************************广告配置－Start***********************/
        FullScreenVideoAdManager.init("", "");
        /*************************广告配置－End***********************/
        if (getArguments() != null) {
            bookId = getArguments().getString("bookId");
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_tab_book_city_child, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipeRefresh.setOnRefreshListener(this);
        mTips.showTip(Tips.TipType.LoadingTip);
        mTips.setTipCallback(this);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // View type 0 gets a pool of 10 recycled views, and the other types keep the pool's
        // default limit.
        viewPool.setMaxRecycledViews(0, 10);
        mRecyclerView.setRecycledViewPool(viewPool);
        // With false, the DelegateAdapter does not assume its sub-adapters use consistent item
        // view types.
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        mRecyclerView.setAdapter(delegateAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load goes through the same path as a pull-to-refresh.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        bookStorePresenter.loadHome(tabId);
        // On the first refresh with a bookId argument, the detail is requested and bookId is then
        // set to null, so a later swipe only reloads the home modules.
        if (!TextUtils.isEmpty(bookId)) {
            bookStorePresenter.loadBookDetail(bookId);
            bookId = null;
        }
    }

    @Override
    public void showHome(List<ModuleData> dataList) {
        // Results that arrive after the fragment is detached are dropped before any view is
        // touched.
        if (!isAdded()) return ;
        mSwipeRefresh.setRefreshing(false);
        // A null or empty list only stops the spinner. The loading tip and any earlier modules
        // stay as they were.
        if (dataList != null && !dataList.isEmpty()) {
            fillModules(dataList);
            delegateAdapter.notifyDataSetChanged();
            mTips.showTip(Tips.TipType.HideTip);
        }
    }

    @Override
    public void showBookDetail(BookDetailsBean data) {
        if (!isAdded()) return ;
        if (data != null && data.getBook() != null) {
            ReaderRouter.openBook(getContext(), data.getBook(), "100");
        }
    }

    private void fillModules(List<ModuleData> moduleDataList) {
        // Clearing first means each call rebuilds the whole page from the new list instead of
        // appending to it.
        delegateAdapter.clear();
        for (ModuleData model : moduleDataList) {
            ModuleWrapBean data = model.getData();
            // A module with null data is skipped unless it is an advert, which is kept and goes on
            // to its type's case.
            if (data == null && !model.isAdvert()) continue;
            // Every type except -102 and 2 gets a header adapter in front of its content,
            // including types the switch ignores; for example, a type 7 module adds only a header.
            if (model.getType() != -102 && model.getType() != 2) {
                BookHeaderAdapter bookHeaderAdapter = new BookHeaderAdapter(context);
                bookHeaderAdapter.setData(model);
                delegateAdapter.addAdapter(bookHeaderAdapter);
            }
            switch (model.getType()) {
                case -101: {
                    BookCardItemAdapter cardItemAdapter = new BookCardItemAdapter(context, this);
                    cardItemAdapter.replaceAll(data.getIcons());
                    delegateAdapter.addAdapter(cardItemAdapter);
                    break;
                }
                case -100: {
                    BookBannerAdapter bannerAdapter = new BookBannerAdapter(context);
                    bannerAdapter.replaceAll(data.getBanner());
                    delegateAdapter.addAdapter(bannerAdapter);
                    break;
                }
                case 1: {
                    // Show type 0 lists the books and show type 1 uses the recommend layout. Any
                    // other show type adds nothing after the header.
                    if (model.getShow_type() == 0) {
                        BookListAdapter bookListAdapter = new BookListAdapter(getActivity(), "1");
                        bookListAdapter.replaceAll(data.getBooks());
                        delegateAdapter.addAdapter(bookListAdapter);
                    } else if (model.getShow_type() == 1) {
                        BookRecommendAdapter shelfAdapter = new BookRecommendAdapter(getActivity(), "1");
                        shelfAdapter.replaceAll(data.getBooks());
                        delegateAdapter.addAdapter(shelfAdapter);
                    }
                    break;
                }
                case -102: {
                    BookTasteAdapter tasteAdapter = new BookTasteAdapter(context);
                    tasteAdapter.setData(model);
                    delegateAdapter.addAdapter(tasteAdapter);
                    break;
                }
                case 2: {
                    BookTopicAdapter topicAdapter = new BookTopicAdapter(context);
                    topicAdapter.setData(data.getTopic());
                    delegateAdapter.addAdapter(topicAdapter);
                    break;
                }
                case -200: {
                    // Added empty and saved in the field so that showAdBooks can fill it later.
                    bookListAdapter = new BookListAdapter(getActivity(), "1");
                    delegateAdapter.addAdapter(bookListAdapter);
                    //广告设置
                    if (model.getData() != null) {
                        // Each value is written to AppSettings only when it is zero or more, so a
                        // negative value leaves the stored setting unchanged.
                        if (model.getData().getBanner_ad_show_time() >= 0) {
                            AppSettings.getInstance().putInt("banner_ad_show_time", model.getData().getBanner_ad_show_time());
                        }
                        if (model.getData().getFree_ad_seconds() >= 0) {
                            AppSettings.getInstance().putInt("free_ad_seconds", model.getData().getFree_ad_seconds());
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onIconClick(int index, ModuleIconBean iconBean) {
        // An action outside 1 to 5 is ignored.
        switch (iconBean.getAction()) {
            case 1: {
                ReaderRouter.openCategoryPage(context);
                break;
            }
            case 2: {
                ReaderRouter.openRankPage(context);
                break;
            }
            case 3: {
                // The target is turned into a string by concatenation and passed in the bookId
                // slot of openBookList.
                String bookId = iconBean.getTarget() + "";
                ReaderRouter.openBookList(context, bookId, iconBean.getTitle(), false);
                break;
            }
            case 4: {
                ReaderRouter.openFreePage(context);
                break;
            }
            case 5: {
                Bundle bundle = new Bundle();
                // The web page opens with needUserInfo set to true in its extras.
                bundle.putBoolean("needUserInfo", true);
                ReaderRouter.openWeb(context, null, iconBean.getJumpUrl(), bundle);
                break;
            }
        }
    }

    @Override
    public void showAdBooks(List<BookWrapBean> dataList) {
        if (!isAdded()) return;
        // If the last rebuild had no type -200 module, there is no list to fill and the books are
        // dropped.
        if (bookListAdapter != null) {
            bookListAdapter.replaceAll(dataList);
            bookListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showError(Throwable error) {
        // Errors stop the spinner and show the retry tip, whose callback is onRetry.
        mSwipeRefresh.setRefreshing(false);
        mTips.showTip(Tips.TipType.Retry);
    }

    @Override
    public void onRetry() {
        // The loading tip is shown again first, because showError left the retry tip up.
        mTips.showTip(Tips.TipType.LoadingTip);
        onRefresh();
    }
}
