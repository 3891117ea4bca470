/*
 * Shows a screen where the user picks reading-preference categories, with at least one and at most
 * five selected. onCreateView prepares the list, and onViewCreated creates the presenter and
 * starts the load. The presenter then calls back into showCategories, showError or onUpdateResult.
 * showCategories adds a title adapter and a PreferenceAdapter for each non-empty group and gives
 * every item a running position. It tracks the selected positions and keeps all groups' select and
 * deselect flags and the confirm-button count in step. Tapping confirm sends the selected ids,
 * read from categories, to the presenter, and a successful save closes the screen after a short
 * delay.
 */
package tv.yixia.bb.cyvatro.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;

import java.util.ArrayList;
import java.util.List;

import config.AppConstants;

import views.FollowSelectListener;

import utils.Logger2;

import tv.yixia.bb.cyvatro.R;
import tv.yixia.bb.cyvatro.adapter.TitleBlockAdapter;
import tv.yixia.bb.cyvatro.adapter.PreferenceAdapter;
import tv.yixia.bb.cyvatro.base.BaseFragment;
import tv.yixia.bb.cyvatro.mvp.bean.CategoryBean;
import tv.yixia.bb.cyvatro.mvp.bean.CategoryWrapBean;
import tv.yixia.bb.cyvatro.mvp.presenter.UserPreferencePresenter;
import tv.yixia.bb.cyvatro.widget.Tips;

public class UserPreferenceFragment extends BaseFragment implements FollowSelectListener, Tips.TipCallback {
    @BindView(R.id.id_title_textView)
    TextView mTitle;
    @BindView(R.id.id_right_button)
    TextView mRightButton;

    @BindView(R.id.id_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.id_tips)
    Tips tips;
    @BindView(R.id.sure_btn)
    TextView sureBtn;

    /**
     * Gets one sub-adapter per group title and one per group list, in the order showCategories
     * adds them.
     */
    private DelegateAdapter delegateAdapter;


    /**
     * Flat list of every bean shown across all groups, which onClickRight scans for selected
     * items.
     */
    private List<CategoryBean> categories;


    /**
     * Created in onViewCreated, so onRetry and onClickRight may only run after that.
     */
    private UserPreferencePresenter presenter;


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_user_read_preference, container, false);
        ButterKnife.bind(this, root);
        mTitle.setText(R.string.kd_reader_read_preference);
        mRightButton.setVisibility(View.GONE);

        // The loading tip stays until showCategories hides it or showError replaces it with the
        // retry tip.
        tips.showTip(Tips.TipType.LoadingTip);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Keeps up to 10 scrapped views of view type 0 in the pool this RecyclerView uses.
        viewPool.setMaxRecycledViews(0, 10);

        // False tells DelegateAdapter that the sub-adapters do not share consistent item types.
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must exist before loadPreferences, because showCategories appends to it.
        categories = new ArrayList<>();

        presenter = new UserPreferencePresenter(getActivity(), getLifecycle(), this);
        // The result comes back through showCategories or showError.
        presenter.loadPreferences();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        categories.clear();
    }

    @Override
    public void onRetry() {
        // Called from the retry tip: it shows loading again and repeats the same load.
        tips.showTip(Tips.TipType.LoadingTip);
        presenter.loadPreferences();
    }

    /**
     * Used only to decide canDeselectAll: with exactly 1 selected, 1 > 1 is false, so the last
     * selection cannot be removed.
     */
    public static final int MIN_SELECTED_COUNT = 1;
    /**
     * Caps selectedPositions; with 5 entries every adapter is told it cannot select more.
     */
    public static final int MAX_SELECTED_COUNT = 5;
    // 保存所有模块列表中的已经被选中的item的index
    private List<Integer> selectedPositions;

    @Override
    public void showCategories(List<CategoryWrapBean> data) {
        // The presenter may answer after the fragment is detached, and getString or getActivity
        // are unusable then.
        if (!isAdded()) {
            return;
        }
        // Null or empty data shows the empty-list text and leaves the list untouched.
        if (null == data || data.isEmpty()) {
            tips.showTip(Tips.TipType.SimpleTextTip, getString(R.string.bb_list_empty));
            return;
        }
        if (selectedPositions == null) selectedPositions = new ArrayList<>();
        selectedPositions.clear();

        // Numbers items across all groups: groups of 3 and 2 items get positions 0–2 and 3–4.
        int pos = 0;

        // Every listener refreshes all adapters in this list, because the five-item cap is shared
        // by all groups.
        final List<PreferenceAdapter> preferenceAdapters = new ArrayList<>(data.size());
        for (CategoryWrapBean item : data) {
            if (null == item.getCategory() || item.getCategory().isEmpty()) {
                continue;
            }

            // 模块标题
            TitleBlockAdapter titleAdapter = new TitleBlockAdapter(getActivity());
            titleAdapter.setTitle(item.getName());
            delegateAdapter.addAdapter(titleAdapter);

            // 模块偏好的数据列表
            List<CategoryBean> list = item.getCategory();

            PreferenceAdapter subAdapter = new PreferenceAdapter(getActivity());
            preferenceAdapters.add(subAdapter);

            for (CategoryBean module : list) {
                // 记录该项在所有模块中的位置
                module.setModelPos(pos);

                //添加默认选中的Pos
                if (module.isSelected() && selectedPositions.size() < MAX_SELECTED_COUNT) {
                    // Only the first five items flagged as selected are counted; a sixth is
                    // skipped here.
                    selectedPositions.add(pos);
                }
                pos++;
            }

            // Shares the list by reference, so adapters added later in the loop are still
            // refreshed by earlier listeners.
            final List<PreferenceAdapter> finalPreferenceAdapters = preferenceAdapters;
            subAdapter.setListener(new PreferenceAdapter.OnSelectChangeListener() {
                @Override
                public void onSelectChanged(boolean isSelected, int posInModule) {
                    // The value is matched against the global positions in selectedPositions.
                    if (!isSelected) {
                        if (selectedPositions.contains(posInModule)) {
                            // Uses indexOf, because remove(int) would treat the position as a list
                            // index rather than remove the value.
                            selectedPositions.remove(selectedPositions.indexOf(posInModule));
                        }
                    } else {
                        // Ignores duplicates and any addition once five are held.
                        if (!selectedPositions.contains(posInModule) && selectedPositions.size() < MAX_SELECTED_COUNT) {
                            selectedPositions.add(posInModule);
                        }
                    }

                    // With 4 selected, adding one gives 5, so canSelectMore turns false in every
                    // group; dropping to 1 turns canDeselectAll false.
                    for (PreferenceAdapter adapter : finalPreferenceAdapters) {
                        adapter.setCanSelectMore(selectedPositions.size() < MAX_SELECTED_COUNT);
                        adapter.setCanDeselectAll(selectedPositions.size() > MIN_SELECTED_COUNT);
                    }
                    // Formats the count and the maximum into the button text, for example 3 and 5.
                    sureBtn.setText(getString(R.string.kd_book_read_preference_btn_text, selectedPositions.size(), MAX_SELECTED_COUNT));
                }
            });

            // Passes the same bean objects that go into categories, so onClickRight reads these
            // objects' isSelected.
            subAdapter.replaceAll(item.getCategory());
            delegateAdapter.addAdapter(subAdapter);

            categories.addAll(item.getCategory());
        }
        // Sets the starting flags once all groups exist, because the listeners only run on later
        // changes.
        for (PreferenceAdapter adapter : preferenceAdapters) {
            adapter.setCanSelectMore(selectedPositions.size() < MAX_SELECTED_COUNT);
            adapter.setCanDeselectAll(selectedPositions.size() > MIN_SELECTED_COUNT);
        }
        sureBtn.setText(getString(R.string.kd_book_read_preference_btn_text, selectedPositions.size(), MAX_SELECTED_COUNT));
        tips.showTip(Tips.TipType.HideTip);
    }

    @Override
    public void onUpdateResult(boolean isSuccess) {
        if (!isAdded()) {
            return;
        }
        Logger2.log(AppConstants.getTag(), isSuccess ? "已更新" : "更新失败");
        // A failed update is only logged, and the screen stays open.
        if (isSuccess && getActivity() != null) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Checked again because the fragment may be detached during the 500 ms delay.
                    if (UserPreferenceFragment.this.isAdded() && getActivity() != null)
                        getActivity().onBackPressed();
                }
            };
            // Delays the back press by 500 ms, posted on the window's decor view.
            getActivity().getWindow().getDecorView().postDelayed(runnable, 500);
        }

    }

    @Override
    public void showError(Throwable throwable) {
        tips.showTip(Tips.TipType.Retry);
    }

    @OnClick(R.id.id_back_imageView)
    void onClickBack() {
        // Finishes the whole activity, whereas a successful save goes through onBackPressed.
        getActivity().finish();
    }

    @OnClick({R.id.sure_btn, R.id.id_right_button})
    void onClickRight() {
        // Joins the ids of selected beans with commas, for example "3,8"; with none selected, an
        // empty string is sent.
        StringBuilder builder = new StringBuilder();
        for (CategoryBean module : categories) {
            if (module.isSelected()) {
                builder.append(module.getCate_id()).append(",");
            }
        }
        if (builder.length() > 0) {
            // Drops the trailing comma left by the loop.
            builder.delete(builder.length() - 1, builder.length());
        }

        presenter.updatePreferences(builder.toString());
    }


}
