/*
 * Backs the user's own channel list. It binds each model to a MenuChannelItem, reorders the
 * LinkedList when ChannelDragCallback reports a move, and trades items with a
 * RecommendChannelAdapter. The close control copies a row to the head of the recommend list and
 * removes it here. A plain tap outside edit mode posts a page-select event and a menu-state event.
 * A type-1 item is never a move target, and addChannel inserts before a trailing type-1 item whose
 * id is 9999.
 */
package com.kg.v1.index.custom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.eventbus.IndexMenuStateChangeEvent;
import com.kg.v1.eventbus.IndexPagerUpdateEvent;
import com.kg.v1.index.IndexPagerFragment;

import java.util.Collections;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.solvetra.qskinloader.SkinManager;

import video.yixia.tv.lab.logger.DebugLog;

public class MyChannelAdapter extends RecyclerView.Adapter
		implements OnItemMoveListener {
	private Context context;
	private String tag = "MyChannelAdapter";

	public RecyclerView recyclerView;
	public LinkedList<MenuChannelItem.ChannelItemModel> channels;
	/**
	 * Static, so one value covers every instance; it drives each row's edit look and whether a
	 * touch-down starts a drag.
	 */
	public static boolean isEditing = false;
	private ItemTouchHelper itemTouchHelper;
	private ChannelPanel panel;
	private RecommendChannelAdapter recommendAdapter;

	class MyChannelViewHolder extends RecyclerView.ViewHolder {
		private MenuChannelItem channelView;

		public MyChannelViewHolder(MenuChannelItem itemView) {
			super(itemView);
			this.channelView = itemView;
		}

		public void bind(MenuChannelItem.ChannelItemModel itemModel) {
			channelView.setItemModel(itemModel);
		}
	}

	public MyChannelAdapter(ChannelPanel panel) {
		this.context = panel.getContext();
		this.panel = panel;
		channels = new LinkedList<>();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return createChannelHolder(viewGroup, viewType);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		bindHolder((MyChannelViewHolder) holder);
	}

	public MyChannelViewHolder createChannelHolder(ViewGroup viewGroup, int viewType) {
		MenuChannelItem channelView = new MenuChannelItem(viewGroup.getContext());
		DebugLog.e(tag, "MyChannelAdapter.onCreateViewHolder");
		return new MyChannelViewHolder(channelView);
	}

	public void bindHolder(final MyChannelViewHolder holder) {
		SkinManager.getInstance().applySkin(holder.channelView, true);
		holder.channelView.setVisibility(View.VISIBLE);
		// While the other list's fly-in is pending, the newest row stays invisible until the
		// animation reveals it. With a type-1 tail that row is second to last, so in 5 items
		// ending in type 1, position 3 is hidden.
		if (RecommendChannelAdapter.isEditing) {
			if (channels.size() > 1 && channels.getLast().type == 1) {
				if (holder.getAdapterPosition() == channels.size() - 2 && holder.getAdapterPosition() != -1) {
					holder.channelView.setVisibility(View.INVISIBLE);
				}
			} else {
				if (holder.getAdapterPosition() == channels.size() - 1 && holder.getAdapterPosition() != -1) {
					holder.channelView.setVisibility(View.INVISIBLE);
				}
			}
		}

		// Binds by adapter position rather than onBindViewHolder's position argument, so the row
		// matches the list after moves.
		holder.bind(channels.get(holder.getAdapterPosition()));
		holder.channelView.setEditing(isEditing);
		holder.channelView.setEnabled(true);
		holder.channelView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!RecommendChannelAdapter.isEditing) {
					// In edit mode a touch-down starts dragging at once; returning false leaves
					// click and long-click handling to run.
					if (isEditing && (event.getAction() == MotionEvent.ACTION_DOWN && itemTouchHelper != null)) {
						itemTouchHelper.startDrag(holder);
					}

					// Lifting the finger undoes the 1.2 enlargement set by ChannelDragCallback.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						holder.itemView.setScaleX(1);
						holder.itemView.setScaleY(1);
					}
				}
				return false;
			}
		});
		// delete listener
		holder.channelView.setOnCloseListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (recommendAdapter != null) {
					try {
						// -1 means the holder is no longer in the adapter. On any failure the
						// recommend list's static flag is cleared so its taps are not left
						// blocked.
						if (holder.getAdapterPosition() >= channels.size() || holder.getAdapterPosition() == -1) {
							return;
						}
						// 统计
						StatisticsReporter.getInstance().reportChannelManagePageClick(3, holder.channelView.itemModel.id + "");
						// Copies the model across before removing it, since both calls use the
						// same position.
						recommendAdapter.addChannelFirst(channels.get(holder.getAdapterPosition()));
						removeChannel(holder.getAdapterPosition());
					} catch (Exception e) {
						e.printStackTrace();
						RecommendChannelAdapter.isEditing = false;
					}
				}
			}
		});
		// long click
		holder.channelView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// The row stays disabled until its next bind calls setEnabled(true).
				v.setEnabled(false);
				// Puts the panel into edit mode and begins dragging the pressed row, consuming the
				// press; when both edit flags are already set, it is not consumed.
				if (!RecommendChannelAdapter.isEditing || !isEditing) {
					panel.startEditing();
					itemTouchHelper.startDrag(holder);
					return true;
				}
				return false;
			}
		});

		holder.channelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isEditing) {
					try {
						IndexPagerUpdateEvent menuClickEvent = new IndexPagerUpdateEvent();
						// The id is parsed through a string, so a non-numeric id throws and leaves
						// panel.pendingRefresh false.
						menuClickEvent.mSelectedId = Integer.parseInt(holder.channelView.itemModel.id + "");
						EventBus.getDefault().post(menuClickEvent);
						IndexPagerFragment.menuClosedByTab=true;
						EventBus.getDefault().post(IndexMenuStateChangeEvent.MENU_STATE);
						// 统计
						StatisticsReporter.getInstance().reportChannelManagePageClick(4, holder.channelView.itemModel.id+"");
						panel.pendingRefresh = true;
					}catch (Exception e) {
						e.printStackTrace();
						panel.pendingRefresh = false;
					}
				}
			}
		});
	}

	public void setChannels(LinkedList<MenuChannelItem.ChannelItemModel> channels) {
		this.channels = channels;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return channels.size();
	}

	@Override
	public boolean onItemMove(RecyclerView.ViewHolder holder, int from,
			int to) {
		// Moving onto a type-1 item is refused. Otherwise adjacent swaps shift the item one step
		// at a time: moving 1 to 3 in [A,B,C,D] gives [A,C,D,B], which notifyItemMoved mirrors.
		if (channels.get(to).type == 1) {
			return false;
		} else {
			try {
				if (from < to) {
					for (int i = from; i < to; i++) {
						Collections.swap(channels, i, i + 1);
					}
				} else {
					for (int i = from; i > to; i--) {
						Collections.swap(channels, i, i - 1);
					}
				}
				notifyItemMoved(from, to);
			} catch (Exception e) {
			}
			return true;
		}
	}

	public void setItemTouchHelper(ItemTouchHelper itemTouchHelper) {
		this.itemTouchHelper = itemTouchHelper;
	}

	public void addChannel(MenuChannelItem.ChannelItemModel model) {
		// The list gets a copy with state 0. When the list ends with a type-1 item of id 9999, the
		// copy goes before it: with 4 items it lands at index 3 and the tail shifts to 4.
		MenuChannelItem.ChannelItemModel newItem = model.copy();
		newItem.state = 0;
		if (channels.size() > 1 && channels.getLast().type == 1 && TextUtils
				.equals("" + channels.getLast().id, "9999")) {
			channels.add(channels.size() - 1, newItem);
			notifyItemInserted(channels.size() - 2);
		} else {
			channels.add(newItem);
			notifyItemInserted(channels.size() - 1);
		}
		// Rebinds the last two rows so bindHolder recomputes which one is hidden.
		notifyItemRangeChanged(channels.size() - 2, 2);
	}

	public void setRecyclerView(RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
	}

	public void setRecommendAdapter(RecommendChannelAdapter recommendAdapter) {
		this.recommendAdapter = recommendAdapter;
	}

	public void removeChannel(int adapterPos) {
		if (adapterPos == -1) {
			return;
		}
		channels.remove(adapterPos);
		notifyItemRemoved(adapterPos);
		// The full refresh rebinds every remaining row, which also reruns the hidden-row rule.
		notifyDataSetChanged();
	}
}
