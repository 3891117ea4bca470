/*
 * Backs the channel grid: each row is a MenuChannelItem bound to one ChannelItemModel from a
 * LinkedList shared with the fragment. Touch, long-click and close handlers start drags, enter
 * edit mode through the fragment or delete a channel, and onItemMove reorders the list during a
 * drag. Each of these list changes calls the OnChannelChangeListener with false. The static
 * editMode flag decides whether a plain touch starts a drag.
 */
package app.channel;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.kg.v1.index.custom.MenuChannelItem;
import com.kg.v1.index.custom.OnItemMoveListener;

import java.util.Collections;
import java.util.LinkedList;

import org.solvetra.qskinloader.SkinManager;

import video.yixia.tv.lab.logger.DebugLog;

/**
 * 用户频道   适配器
 **/
public class UserChannelAdapter extends RecyclerView.Adapter implements OnItemMoveListener {

    private String TAG = "UserChannelAdapter";

    /**
     * 编辑模式
     **/
    public static boolean editMode = false;

    public LinkedList<MenuChannelItem.ChannelItemModel> channelItems = new LinkedList<>();

    private ItemTouchHelper itemTouchHelper;

    public RecyclerView recyclerView;

    private OnChannelChangeListener listener;

    private final CustomUserChannelFragment fragment;

    public UserChannelAdapter(CustomUserChannelFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createItemViewHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindItem((ChannelItemViewHolder) holder, position);
    }


    public ChannelItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        MenuChannelItem menuChannelItem = new MenuChannelItem(parent.getContext());
        DebugLog.e(TAG, "UserChannelAdapter.onCreateViewHolder");
        return new ChannelItemViewHolder(menuChannelItem);
    }

    public void bindItem(final ChannelItemViewHolder holder, int position) {

        SkinManager.getInstance().applySkin(holder.channelItemView, true);
        holder.bindModel(channelItems.get(holder.getAdapterPosition()));
        holder.channelItemView.setEditMode(editMode);
        holder.channelItemView.setEnabled(true);


        holder.channelItemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // In edit mode a press starts the drag at once, without waiting for a long-press.
                if (editMode && event.getAction() == MotionEvent.ACTION_DOWN && null != itemTouchHelper) {
                    itemTouchHelper.startDrag(holder);
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {

                    holder.itemView.setScaleX(1);
                    holder.itemView.setScaleY(1);
                }


                // Returning false lets the view still receive clicks and long-clicks.
                return false;
            }
        });
        holder.channelItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                // Outside edit mode a long-press disables the item, switches the fragment into
                // edit mode and drags this item; the rebind from toggleEditMode enables items
                // again. In edit mode the touch handler has already started the drag, so this
                // returns false.
                if (!editMode) {
                    view.setEnabled(false);
                    fragment.toggleEditMode();
                    itemTouchHelper.startDrag(holder);
                    return true;
                }
                return false;
            }
        });

        holder.channelItemView.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // -1 is RecyclerView.NO_POSITION, reported while the holder is not bound to a
                    // current position; the size check guards against a position past the list's
                    // end.
                    if (holder.getAdapterPosition() < channelItems.size() && holder.getAdapterPosition() != -1) {
                        removeItem(holder.getAdapterPosition());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 移除频道
     */
    public void removeItem(int position) {
        if (position != -1) {
            // Removes from the list shared with the fragment, so the fragment sees the deletion
            // too.
            channelItems.remove(position);
            notifyItemRemoved(position);
            notifyDataSetChanged();
            if (null != listener) {
                listener.onChannelsChanged(channelItems, false);
            }
        }
    }


    public void setChannelItems(LinkedList<MenuChannelItem.ChannelItemModel> records) {
        // Takes the caller's list without copying; later edits here change the caller's list.
        this.channelItems = records;
        this.notifyDataSetChanged();
        if (null != listener) {
            listener.onChannelsChanged(records, false);
        }
    }

    @Override
    public int getItemCount() {
        return channelItems.size();
    }


    @Override
    public boolean onItemMove(RecyclerView.ViewHolder holder, int from, int to) {
        // Only the target slot's fixed flag is checked; a move onto a fixed channel is refused
        // with false.
        if (channelItems.get(to).fixed == 1) {
            return false;
        }

        try {

            // Adjacent swaps walk the item from from to to: for from 5, to 2 the pairs (5,4),
            // (4,3), (3,2) swap, so the item lands at 2 and those at 2 to 4 shift to 3 to 5.
            if (from < to) {
                for (int i = from; i < to; i++) {
                    Collections.swap(channelItems, i, i + 1);
                }
            } else {
                for (int i = from; i > to; i--) {
                    Collections.swap(channelItems, i, i - 1);
                }
            }

            notifyItemMoved(from, to);


            if (null != listener) {
                listener.onChannelsChanged(channelItems, false);
            }
        } catch (Exception e) {
        }

        // An exception above is swallowed and the move is still reported as accepted.
        return true;
    }


    class ChannelItemViewHolder extends RecyclerView.ViewHolder {
        private MenuChannelItem channelItemView;

        public ChannelItemViewHolder(MenuChannelItem channelItemView) {
            super(channelItemView);
            this.channelItemView = channelItemView;

        }

        public void bindModel(MenuChannelItem.ChannelItemModel model) {
            channelItemView.setItemModel(model);

        }

    }

    public void setItemTouchHelper(ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public interface OnChannelChangeListener {

        /**
         * The fragment reads the second argument as finished; this adapter always passes false,
         * and only the fragment's toggleEditMode passes true.
         */
        void onChannelsChanged(LinkedList<MenuChannelItem.ChannelItemModel> items, boolean change);

    }

    public void setOnChannelChangeListener(OnChannelChangeListener listener) {
        this.listener = listener;
    }
}
