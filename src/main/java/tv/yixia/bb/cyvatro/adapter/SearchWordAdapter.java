/*
 * Shows a list of search words; each row has the word and a clear icon. Binding stores the word as
 * the tag of both views and attaches one shared click listener. That listener tells the views
 * apart by id and reports the tag's word to OnSearchWordListener, either as a word click or as a
 * clear.
 */
package tv.yixia.bb.cyvatro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import listener.OnSearchWordListener;

import tv.yixia.bb.cyvatro.R;

public class SearchWordAdapter extends BaseListAdapter<String, SearchWordAdapter.ViewHolder> {

    private View.OnClickListener clickListener;

    private OnSearchWordListener listener;

    public SearchWordAdapter(Context context, OnSearchWordListener listener) {
        super(context);
        this.listener = listener;
        // One listener instance serves every row; the clicked view's id, not its row, picks the
        // callback.
        this.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, clicks are ignored instead of failing.
                if (SearchWordAdapter.this.listener != null) {
                    if (v.getId() == R.id.id_textView) {
                        // The tag is the word set in bindWord; for a String, toString returns the
                        // word itself.
                        SearchWordAdapter.this.listener.onWordClick(v.getTag().toString());
                    } else if (v.getId() == R.id.id_imageView) {
                        SearchWordAdapter.this.listener.onWordClear(v.getTag().toString());
                    }
                }
            }
        };
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflateWordViewHolder(inflater, parent, viewType);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position, int viewType) {
        bindWord(holder, position, viewType);
    }

    public void bindWord(ViewHolder holder, int position, int viewType) {
        String word = getItem(position);
        // Tags are reset on every bind because holders are recycled; a stale tag would report the
        // word of an earlier row.
        holder.mWordTextView.setTag(word);
        holder.mWordTextView.setText(word);
        holder.mWordTextView.setOnClickListener(clickListener);
        holder.mClearImageView.setTag(word);
        holder.mClearImageView.setOnClickListener(clickListener);
    }

    public ViewHolder inflateWordViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(
                inflater.inflate(R.layout.widget_search_keyword_item_view, parent, false)
        );
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.id_imageView)
        ImageView mClearImageView;

        @BindView(R.id.id_textView)
        TextView mWordTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the @BindView fields through the generated ViewBinding class
            // for this holder.
            ButterKnife.bind(this, itemView);
        }

    }

}
