package video.yixia.tv.bbuser.share;

import android.annotation.SuppressLint;
import android.content.Context;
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
 * The share board's row: one cell per share way (its icon, ShareItem.position, over its label).
 * The share type does not change the cells. A tap hands the item to the listener with how long the finger was down and where it went down.
 */
public class ShareItemAdapter extends RecyclerView.Adapter<ShareItemAdapter.Holder> {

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

    public void setData(List<ShareItem> data, int shareType) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (10 * density);
        cell.setPadding(pad, pad, pad, pad);
        ImageView icon = new ImageView(context);
        int size = (int) (48 * density);
        cell.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView label = new TextView(context);
        label.setTextSize(12);
        label.setGravity(Gravity.CENTER);
        cell.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(cell, icon, label);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ShareItem item = items.get(position);
        holder.item = item;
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

    class Holder extends RecyclerView.ViewHolder implements View.OnTouchListener, View.OnClickListener {
        final ImageView icon;
        final TextView label;
        ShareItem item;
        long downTime;
        int downX;
        int downY;

        @SuppressLint("ClickableViewAccessibility")
        Holder(View itemView, ImageView icon, TextView label) {
            super(itemView);
            this.icon = icon;
            this.label = label;
            itemView.setOnTouchListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downTime = SystemClock.uptimeMillis();
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
            }
            return false;
        }

        @Override
        public void onClick(View v) {
            if (listener != null && item != null) {
                int duration = downTime > 0 ? (int) (SystemClock.uptimeMillis() - downTime) : 0;
                listener.onItemClick(item, duration, downX, downY);
            }
        }
    }
}
