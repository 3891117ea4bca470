/*
 * Shows an editable four-column grid of channels: onViewCreated finds the views, builds the
 * adapter and drag helper, wires the edit button, then loads ten sample channels and a logging
 * change listener. The channel list is one LinkedList shared with the adapter, so removals and
 * moves made there are what toggleEditMode reports. Edit mode is a static flag on
 * UserChannelAdapter, flipped through toggleEditMode by both the edit button and a long-press.
 */
package app.channel;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirovex.base.BaseFragment;
import com.pelteno.view.Tips;
import com.kg.v1.index.custom.ChannelDragCallback;
import com.kg.v1.index.custom.MenuChannelItem;

import java.util.LinkedList;

import org.solvetra.qskinloader.SkinManager;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;

/**
 * 自定义用户频道
 **/

public class CustomUserChannelFragment extends BaseFragment {

    private final static String EMPTY_TEXT = "";
    private UserChannelAdapter adapter;
    private ChannelViews views;
    private LinkedList<MenuChannelItem.ChannelItemModel> channelItems = new LinkedList<>();
    private UserChannelAdapter.OnChannelChangeListener listener;
    private View rootView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent, so layout attributes on the XML root are ignored; the skin is
        // applied to the whole tree before it is returned.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.bb_custom_user_channel_view, null);

        SkinManager.getInstance().applySkin(rootView, true);
        return rootView;

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses rootView, the same view onCreateView returned.
        views = new ChannelViews(rootView);
        views.tipsView.setStyle(true);
        views.tipsView.showTip(Tips.TipType.HideTip);

        // Moves the grid to the end of its parent's child order so it draws above its siblings.
        views.recyclerView.bringToFront();

        // Must run before loadChannelData, since updateChannels and setChannelChangeListener both
        // dereference the adapter created here.
        setupRecyclerView();

        bindEditButton();

        loadChannelData();
    }


    private void loadChannelData() {
        LinkedList<MenuChannelItem.ChannelItemModel> models = new LinkedList<>();
        // Indices 0 to 2 get fixed = 1, which onItemMove refuses as drop targets; each name is the
        // index as text, for example "7".
        for (int index = 0; index < 10; index++) {
            MenuChannelItem.ChannelItemModel itemModel = new MenuChannelItem.ChannelItemModel();
            itemModel.fixed = 0;
            if (index <= 2) {
                itemModel.fixed = 1;
            }
            itemModel.selected = 0;
            itemModel.type = 0;
            itemModel.name = index + "";
            itemModel.position = index;
            models.add(itemModel);
        }
        // The list is set before the listener exists, so this first load logs nothing.
        updateChannels(models);
        setChannelChangeListener(new UserChannelAdapter.OnChannelChangeListener() {
            @Override
            public void onChannelsChanged(LinkedList<MenuChannelItem.ChannelItemModel> items, boolean isFinish) {
                // Joins names with trailing commas, e.g. "0,1,2," for three items.
                String append = EMPTY_TEXT;
                for (int index = 0; index < items.size(); index++) {

                    append += items.get(index).name + ",";
                }

                DebugLog.e("CustomUserChannelFragment", append + " finished:" + isFinish);


            }
        });

    }

    private void bindEditButton() {
        views.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleEditMode();
            }
        });

    }


    private void updateChannels(LinkedList<MenuChannelItem.ChannelItemModel> items) {
        // From here the fragment and adapter hold the same list object.
        this.channelItems = items;
        adapter.setChannelItems(this.channelItems);
        adapter.notifyDataSetChanged();
        views.tipsView.setVisibility(View.GONE);
    }

    /**
     * 改变编辑模式    true为编辑   false为完成
     */
    public void toggleEditMode() {
        // The flag is static, so every UserChannelAdapter shares it and it outlives this fragment.
        UserChannelAdapter.editMode = !UserChannelAdapter.editMode;
        int resId = UserChannelAdapter.editMode ? R.string.kg_index_menu_title_1_finish : R.string.kg_index_menu_title_1_edit;
        String text = getString(resId);
        views.editView.setText(text);

        // Rebinding pushes the new mode into each visible item and re-enables items that a
        // long-press disabled.
        adapter.notifyDataSetChanged();

        if (!UserChannelAdapter.editMode && null != listener) {
            listener.onChannelsChanged(channelItems, true);
        }

    }

    private void setupRecyclerView() {

        views.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Four columns, so the ten sample channels fill rows of 4, 4 and 2.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        views.recyclerView.setLayoutManager(layoutManager);

        adapter = new UserChannelAdapter(CustomUserChannelFragment.this);
        views.recyclerView.setAdapter(adapter);

        // The adapter gets the helper so its touch and long-click handlers can call startDrag.
        ChannelDragCallback callback = new ChannelDragCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        adapter.setItemTouchHelper(itemTouchHelper);
        adapter.setRecyclerView(views.recyclerView);
        itemTouchHelper.attachToRecyclerView(views.recyclerView);
    }


    /**
     * Kept here for toggleEditMode and also handed to the adapter, which reports removals, moves
     * and list replacements with isFinish false.
     */
    public void setChannelChangeListener(UserChannelAdapter.OnChannelChangeListener listener) {
        this.listener = listener;
        adapter.setOnChannelChangeListener(listener);
    }

    /**
     * Looks up the layout's child views once by id; the casts assume the XML view types match.
     */
    static class ChannelViews {

        TextView titleView;
        TextView msgView;
        TextView editView;
        RelativeLayout titleLayout;
        RecyclerView recyclerView;
        RelativeLayout wrapperLayout;
        Tips tipsView;

        ChannelViews(View view) {
            this.titleView = (TextView) view.findViewById(R.id.tv_title_1);
            this.msgView = (TextView) view.findViewById(R.id.tv_msg_1);
            this.editView = (TextView) view.findViewById(R.id.tv_btn_edit);
            this.titleLayout = (RelativeLayout) view.findViewById(R.id.layout_title_1);
            this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_1);
            this.wrapperLayout = (RelativeLayout) view.findViewById(R.id.layout_wrapper);
            this.tipsView = (Tips) view.findViewById(R.id.layout_tips);
        }
    }
}
