/*
 * Item animator that reports removal progress to a RecycleItemListener. While a removal runs, on
 * API 19 and up, a weak update listener on the item view's property animator calls
 * onRecycleViewItemRemoving on every frame. The listener is cleared when the removal finishes.
 * onRecycleViewItemRemoveFinished is sent when a move ends, which is when the remaining items have
 * shifted into place.
 */
package com.kg.v1.index.base;

import android.animation.ValueAnimator;
import android.os.Build;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class RecycleItemAnimator extends DefaultItemAnimator {

    private RecycleItemListener listener;

    RecycleItemAnimator(RecycleItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMoveFinished(RecyclerView.ViewHolder item) {
        super.onMoveFinished(item);
        if (listener != null) {
            listener.onRecycleViewItemRemoveFinished();
        }
    }

    @Override
    public void onRemoveStarting(RecyclerView.ViewHolder item) {
        // ViewPropertyAnimator.setUpdateListener exists only from API 19, so older devices get no
        // per-frame removal callbacks.
        if (Build.VERSION.SDK_INT >= 19){
            item.itemView.animate().setUpdateListener(new WeakUpdateListener(this));
        }
        super.onRemoveStarting(item);
    }

    @Override
    public void onRemoveFinished(RecyclerView.ViewHolder item) {
        if (Build.VERSION.SDK_INT >= 19){
            // Clears the listener so that a recycled view's animator no longer calls back into
            // this animator.
            item.itemView.animate().setUpdateListener(null);
        }
        super.onRemoveFinished(item);
    }

    private void notifyRemoving() {
        if (listener != null) {
            listener.onRecycleViewItemRemoving();
        }
    }

    public interface RecycleItemListener {
        void onRecycleViewItemRemoving();

        void onRecycleViewItemRemoveFinished();
    }

    /**
     * Holds its owner through a WeakReference, so the listener attached to a view's animator does
     * not keep the item animator alive. Frames that arrive after the owner has been collected are
     * ignored.
     */
    private static class WeakUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        WeakReference<RecycleItemAnimator> ownerRef;

        WeakUpdateListener(RecycleItemAnimator owner) {
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            RecycleItemAnimator owner = ownerRef.get();
            if (owner != null) {
                owner.notifyRemoving();
            }
        }
    }
}
