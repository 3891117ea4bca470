/*
 * Keeps its own copy of the items given to setData and builds each row in code: a 48dp icon over a
 * centred label, with 10dp padding. Each holder records the uptime and raw screen position of the
 * last ACTION_DOWN through its touch listener. That listener returns false, so the click still
 * fires. onClick then reports the item, the milliseconds since that touch and its coordinates to
 * the single listener set by setOnItemClickListener.
 */
package video.yixia.tv.bbuser.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of share targets on the share panel: each ShareItem with its icon (position holds the
 * icon's resource) and label. A tap hands the item on with how long the finger was down and where
 * it went down.
 */
public class ShareItemAdapter extends RecyclerView.Adapter<ShareItemAdapter.ItemHolder> {

    /**
     * duration is the milliseconds between the last finger-down on the row and the click, or 0 if
     * no touch was seen; startX and startY are the raw screen coordinates of that finger-down.
     */
    public interface OnItemClickListener {
        void onItemClick(ShareItem item, int duration, int startX, int startY);
    }

    private final Context context;
    private final List<ShareItem> items = new ArrayList<>();
    private OnItemClickListener listener;

    public ShareItemAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** The items to show; every share type shows its items the same way. */
    public void setData(List<ShareItem> shareItems, int shareType) {
        // Copies into the adapter's own list, so a null list leaves the row empty and later edits
        // to the caller's list are not seen until setData runs again.
        items.clear();
        if (shareItems != null) {
            items.addAll(shareItems);
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Density turns dp into pixels: at density 3 the padding is 30px and the icon 144px. The
        // int cast drops fractions, so 0.75 × 10 gives 7.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        ImageView icon = new ImageView(context);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        layout.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView label = new TextView(context);
        label.setTextColor(Color.parseColor("#FF3B424C"));
        label.setGravity(Gravity.CENTER);
        layout.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemHolder(layout, icon, label);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        ShareItem item = items.get(position);
        // The holder keeps the bound item so onClick can report it without looking up the adapter
        // position.
        holder.item = item;
        // A position of 0 means no icon resource; the image is cleared so a recycled holder does
        // not keep the previous item's icon.
        if (item.position != 0) {
            holder.icon.setImageResource(item.position);
        } else {
            holder.icon.setImageDrawable(null);
        }
        holder.label.setText(item.label);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener {
        final ImageView icon;
        final TextView label;
        ShareItem item;
        /**
         * Zero until the first ACTION_DOWN; onClick reads zero as no touch seen and reports a
         * duration of 0.
         */
        private long downTime;
        private int downX;
        private int downY;

        @SuppressLint("ClickableViewAccessibility")
        ItemHolder(View itemView, ImageView icon, TextView label) {
            super(itemView);
            this.icon = icon;
            this.label = label;
            itemView.setOnClickListener(this);
            itemView.setOnTouchListener(this);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only the down event is recorded; later moves and the up leave the start point as it
            // was.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downTime = SystemClock.uptimeMillis();
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
            }
            // Returning false leaves the event to the view, so its own click handling still runs
            // and calls onClick.
            return false;
        }

        @Override
        public void onClick(View v) {
            if (listener != null && item != null) {
                // Example: a down at uptime 10000 ms and a click at 10180 ms give a duration of
                // 180. The fields are not reset after a click, so a click with no new touch
                // measures from the earlier down.
                int duration = downTime == 0 ? 0 : (int) (SystemClock.uptimeMillis() - downTime);
                listener.onItemClick(item, duration, downX, downY);
            }
        }
    }
}
