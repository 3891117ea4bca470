/*
 * Drives drag reordering of the channel rows: swiping is off, a long press can start a drag, and
 * each move is passed to the OnItemMoveListener as source and target adapter positions. A dragged
 * row is enlarged to 1.2, and the remembered holder returns to normal size when the helper goes
 * idle.
 */
package com.kg.v1.index.custom;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ChannelDragCallback extends ItemTouchHelper.Callback {
	private OnItemMoveListener moveListener;

	private RecyclerView.ViewHolder selectedHolder;

	public ChannelDragCallback(OnItemMoveListener moveListener) {
		this.moveListener = moveListener;
	}

	@Override
	public boolean isLongPressDragEnabled() {
		return true;
	}

	@Override
	public float getMoveThreshold(RecyclerView.ViewHolder viewHolder) {
		// Overlapping a neighbour by just 1% of its size is enough to try onMove.
		return 0.01f;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

	}

	@Override
	public boolean isItemViewSwipeEnabled() {
		return false;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView,
			RecyclerView.ViewHolder viewHolder) {
		MenuChannelItem itemView = (MenuChannelItem) viewHolder.itemView;
		// Rows whose model type is 1 get no drag directions, so they cannot be picked up.
		final int dragFlags = itemView.itemModel.type == 1 ? 0:ItemTouchHelper.UP | ItemTouchHelper.DOWN
				| ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
		final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
		return makeMovementFlags(dragFlags, swipeFlags);
	}

	@Override
	public boolean onMove(RecyclerView recyclerView,
			RecyclerView.ViewHolder source,
			RecyclerView.ViewHolder target) {
		int fromPosition = source.getAdapterPosition();
		int toPosition = target.getAdapterPosition();
		return moveListener.onItemMove(source, fromPosition, toPosition);
	}

	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		super.onSelectedChanged(viewHolder, actionState);
		if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
			this.selectedHolder = viewHolder;

			if (viewHolder.itemView.getScaleX() == 1f) {
				viewHolder.itemView.setScaleX(1.2f);
				viewHolder.itemView.setScaleY(1.2f);
			}
		}

		// The idle state arrives with a null holder, so the remembered one is reset instead.
		if (selectedHolder != null && actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
			if (selectedHolder.itemView.getScaleX() == 1.2f) {
				selectedHolder.itemView.setScaleX(1);
				selectedHolder.itemView.setScaleY(1);
			}
			selectedHolder = null;
		}
	}
}
