/*
 * A PagerSnapHelper that keeps a reference to the RecyclerView it is attached to and stores an
 * OnSnapPageListener, while fling handling and snap target selection are left to the base class.
 */
package com.daldevik.friends;

import android.support.annotation.Nullable;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;

public class FriendsSnapHelper extends PagerSnapHelper {

    private RecyclerView recyclerView;

    private OnSnapPageListener callback;

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        // The reference is stored before the base class attaches, so it becomes null when detached
        // with null.
        this.recyclerView = recyclerView;
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        return super.onFling(velocityX, velocityY);
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        return super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
    }

    public void setOnPageChangedListener(OnSnapPageListener callback) {
        this.callback = callback;
    }

    /**
     * Callback type for a snapped page position, set through setOnPageChangedListener.
     */
    public interface OnSnapPageListener {
        void onSnapPositionChanged(int position);
    }
}
