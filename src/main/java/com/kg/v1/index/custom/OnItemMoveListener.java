/*
 * Reports a drag between two adapter positions; true means accepted.
 */
package com.kg.v1.index.custom;

import android.support.v7.widget.RecyclerView;

public interface OnItemMoveListener {
	boolean onItemMove(RecyclerView.ViewHolder viewHolder, int sourcePosition, int targetPosition);
}
