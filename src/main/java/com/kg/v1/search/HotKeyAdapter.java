/*
 * Feeds a RecyclerView of keyword labels, showing at most four words when collapsed or ten when
 * expanded. setWords replaces the list and records a type value. Each click returns that type
 * unchanged along with the row position, which is stored as the label's tag.
 */
package com.kg.v1.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanveto.player.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import org.solvetra.qskinloader.SkinManager;

public class HotKeyAdapter extends RecyclerView.Adapter {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    LayoutInflater inflater;

    List<String> words;
    HotKeyClickListener clickListener;
    /**
     * Caller-supplied type from setWords, passed back to HotKeyClickListener so one listener can
     * tell several adapters apart.
     */
    int hotKeyType;
    int selectedIndex = -1;
    boolean expanded = false;
    /**
     * Row cap: 4 when collapsed and 10 when expanded; the constructor and toggleExpanded keep it
     * in step with expanded.
     */
    int visibleCount = 4;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType argument does not choose a layout; every row gets the same label item.
        return createHotKeyViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHotKeyViewHolder((HotKeyViewHolder) holder, position);
    }

    public HotKeyAdapter(Context context, boolean expanded) {
        this.inflater = LayoutInflater.from(context);
        this.expanded = expanded;
        this.visibleCount = expanded ? 10 : 4;
    }

    public List<String> getWords() {
        return words;
    }

    public void setWords(int viewType, List<String> words) {
        this.hotKeyType = viewType;
        this.words = words;
        notifyDataSetChanged();
    }

    public void toggleExpanded() {
        expanded = !expanded;
        visibleCount = expanded ? 10 : 4;
        notifyDataSetChanged();
    }

    public HotKeyViewHolder createHotKeyViewHolder(ViewGroup parent, int viewType) {
        return new HotKeyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_hotkey_and_history_item, parent, false));
    }

    public void bindHotKeyViewHolder(HotKeyViewHolder holder, int position) {
        holder.label.setText(words.get(position));
        // The position is kept on the label so the click handler, which is attached once per
        // holder, reports the row the holder currently shows.
        holder.label.setTag(position);
    }

    @Override
    public int getItemCount() {
        // Shows the smaller of the cap and the list size, e.g. 7 words give 4 rows collapsed and 7
        // rows expanded.
        return words == null ? 0 : Math.min(visibleCount, words.size());
    }

    public void setClickListener(HotKeyClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface HotKeyClickListener {
        void onHotKeyClick(int hotKeyType, int position);
    }

    class HotKeyViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        public HotKeyViewHolder(View view) {
            super(view);
            // The inflated item root is itself the TextView.
            label = (TextView) view;
            SkinManager.getInstance().applySkin(view, true);

            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // hotKeyType is read at click time, so a later setWords changes what
                    // earlier-bound rows report.
                    if (clickListener != null && label != null) {
                        clickListener.onHotKeyClick(hotKeyType, (int) label.getTag());
                    }
                }
            });
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceOnlyMarker {
    }
}
