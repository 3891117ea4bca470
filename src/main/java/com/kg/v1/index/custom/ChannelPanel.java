/*
 * Builds the channel menu in code: a header with an edit toggle, a four-column grid of the user's
 * channels that an ItemTouchHelper lets them drag, a title, and a four-column grid of recommended
 * channels. The two adapters hold references to each other, so a channel can move between the
 * grids. The edit state lives in static flags on the adapter classes, so it is reset on every open
 * and close. Opening loads the stored layout and marks all its channels as seen; hasChanges later
 * rebuilds a layout from the adapters, stores it and says whether it differs.
 */
package com.kg.v1.index.custom;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kg.v1.model.IndexChannelConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;

import prefs.PreferenceStore;
import video.yixia.tv.bbfeedplayer.R;

/**
 * The home tab's channel menu: the user's channels, which they reorder by dragging and drop while
 * editing, over the recommended (hidden) ones, which a tap adds. The layout it opened with is kept;
 * hasChanges stores the edited one as the channel list and says whether it differs.
 */
public class ChannelPanel extends Fragment {

    /** True while the menu is shown. */
    public boolean opened;

    /** Set when a channel was tapped, so the pager moves to it once the menu is gone. */
    public boolean pendingRefresh;

    /**
     * The layout loaded when the view was made. It is null when nothing is stored, and hasChanges
     * then reports no change.
     */
    private IndexChannelConfig openedWith;
    private MyChannelAdapter myAdapter;
    private RecommendChannelAdapter recommendAdapter;
    private TextView editButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(getResources().getColor(R.color.home_sheet_bg));
        // This is 12 dp in pixels for the screen's density, for example 24 px at density 2.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        root.setPadding(pad, pad, pad, pad);

        LinearLayout header = new LinearLayout(getContext());
        TextView mine = title(R.string.home_my_channels);
        header.addView(mine, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        editButton = title(R.string.home_channel_edit);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads the shared static flag rather than a field, so it follows
                // whatever startEditing or stopEditing set last.
                if (MyChannelAdapter.isEditing) {
                    stopEditing();
                } else {
                    startEditing();
                }
            }
        });
        header.addView(editButton);
        root.addView(header);

        RecyclerView myList = new RecyclerView(getContext());
        myList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        root.addView(myList);
        root.addView(title(R.string.home_recommended_channels));
        RecyclerView recommendList = new RecyclerView(getContext());
        recommendList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        root.addView(recommendList);

        myAdapter = new MyChannelAdapter(this);
        recommendAdapter = new RecommendChannelAdapter(this);
        myAdapter.setRecyclerView(myList);
        myAdapter.setRecommendAdapter(recommendAdapter);
        recommendAdapter.setMyChannelAdapter(myAdapter);
        // Drag gestures on the user's grid are handled by ChannelDragCallback on myAdapter, and
        // the adapter is handed the same helper.
        ItemTouchHelper touchHelper = new ItemTouchHelper(new ChannelDragCallback(myAdapter));
        touchHelper.attachToRecyclerView(myList);
        myAdapter.setItemTouchHelper(touchHelper);
        myList.setAdapter(myAdapter);
        recommendList.setAdapter(recommendAdapter);

        // The edit flags are static, so without this a panel opened after one that closed while
        // editing would start in edit mode.
        MyChannelAdapter.isEditing = false;
        RecommendChannelAdapter.isEditing = false;
        openedWith = IndexChannelConfig.load();
        LinkedList<MenuChannelItem.ChannelItemModel> shown = new LinkedList<>();
        LinkedList<MenuChannelItem.ChannelItemModel> hidden = new LinkedList<>();
        if (openedWith != null) {
            for (IndexChannelConfig.ChannelItem item : openedWith.getLayout().getTopItems()) {
                // Top items become state 0 (the user's) and hidden items state 1 (recommended),
                // which is what MenuChannelItem uses to choose between a close mark and an add
                // mark.
                shown.add(model(item, 0));
            }
            for (IndexChannelConfig.ChannelItem item : openedWith.getLayout().getHiddenItems()) {
                hidden.add(model(item, 1));
            }
            // Opening the menu counts every channel now listed as seen, so
            // IndexCustomHelper.hasNewTip stops reporting them as new.
            IndexCustomHelper.markSeen(openedWith);
        }
        myAdapter.setChannels(shown);
        recommendAdapter.setChannels(hidden);
        opened = true;
        return root;
    }

    private TextView title(int text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(getResources().getColor(R.color.home_text_main));
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        view.setPadding(0, pad, 0, pad);
        return view;
    }

    /**
     * Maps a stored item to a menu model. A non-editable item gets type 1, which hides its close
     * mark, and toJson turns type 1 back into edit false.
     */
    private static MenuChannelItem.ChannelItemModel model(IndexChannelConfig.ChannelItem item, int state) {
        MenuChannelItem.ChannelItemModel model = new MenuChannelItem.ChannelItemModel();
        model.id = item.getId();
        model.name = item.getName();
        model.type = item.isEditable() ? 0 : 1;
        model.state = state;
        return model;
    }

    /** Shows the close marks and lets the user's channels be dragged. */
    public void startEditing() {
        MyChannelAdapter.isEditing = true;
        editButton.setText(R.string.home_channel_done);
        myAdapter.notifyDataSetChanged();
    }

    private void stopEditing() {
        MyChannelAdapter.isEditing = false;
        editButton.setText(R.string.home_channel_edit);
        myAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the menu's channels, in their order, as the channel list, and says whether they differ
     * from what the menu opened with.
     */
    public boolean hasChanges() {
        // myAdapter is null before onCreateView runs, and openedWith is null when no layout was
        // stored, so there is nothing to compare with.
        if (myAdapter == null || openedWith == null) {
            return false;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("top", toJson(myAdapter.channels));
            data.put("hide", toJson(recommendAdapter.channels));
            // The adapters' current lists are wrapped in the shape the stored answer is parsed
            // from (data holding top and hide arrays), so IndexChannelConfig.parse and isSameAs
            // can compare the result with the opened layout.
            String json = new JSONObject().put("code", "A0000").put("data", data).toString();
            IndexChannelConfig edited = IndexChannelConfig.parse(json);
            if (edited == null || edited.isSameAs(openedWith)) {
                return false;
            }
            // Only a layout that differs is written, under IndexChannelConfig.KEY, the same key
            // hasNewTip stores server answers under.
            PreferenceStore.getInstance().putString(IndexChannelConfig.KEY, json);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static JSONArray toJson(LinkedList<MenuChannelItem.ChannelItemModel> channels) throws Exception {
        JSONArray array = new JSONArray();
        for (MenuChannelItem.ChannelItemModel channel : channels) {
            // For example, a channel of type 1 is written with edit false, and any other type with
            // edit true.
            array.put(new JSONObject().put("id", channel.id).put("name", channel.name).put("edit", channel.type != 1));
        }
        return array;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These are cleared with the view, so the next panel and anyone reading isEditing see a
        // closed menu that is not in edit mode.
        opened = false;
        MyChannelAdapter.isEditing = false;
        RecommendChannelAdapter.isEditing = false;
    }
}
