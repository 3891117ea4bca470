/*
 * Binds each BookBean's name to a row and passes that same name to the listener when the row is
 * tapped. The name itself is stored as the row view's tag, so the shared click handler needs no
 * position lookup and the listener gets exactly the text that was shown.
 */
package tv.yixia.bb.cyvatro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirovex.reader.model.BookBean;

import listener.OnSearchWordListener;
import tv.yixia.bb.cyvatro.R;

/**
 * The hot searches under the search history: book names; a tap searches for the name.
 */
public class SearchHotWordAdapter extends BaseListAdapter<BookBean, SearchHotWordAdapter.HotWordViewHolder>
        implements View.OnClickListener {

    /**
     * May be null; taps are then ignored.
     */
    private final OnSearchWordListener listener;

    public SearchHotWordAdapter(Context context, OnSearchWordListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public HotWordViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.adapter_search_hot_word_item_view, parent, false);
        itemView.setOnClickListener(this);
        return new HotWordViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(HotWordViewHolder holder, int position, int viewType) {
        String word = getItem(position).getBook_name();
        holder.wordView.setText(word);
        // Set again on each bind so that a recycled view carries the word it now shows.
        holder.itemView.setTag(word);
    }

    @Override
    public void onClick(View v) {
        // The instanceof test also rejects a view that was never bound, whose tag is null.
        if (listener != null && v.getTag() instanceof String) {
            listener.onWordClick((String) v.getTag());
        }
    }

    static class HotWordViewHolder extends RecyclerView.ViewHolder {
        TextView wordView;

        HotWordViewHolder(View itemView) {
            super(itemView);
            wordView = (TextView) itemView.findViewById(R.id.id_textView);
        }
    }
}
