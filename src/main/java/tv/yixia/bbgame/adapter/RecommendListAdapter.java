/*
 * Lists recommended games as cards showing a cover, title, brief, reason tag, player count and a
 * colored bottom strip. Each bind reads a RecommendGameData by position, stores that position in
 * the item view's tag and attaches one shared click listener. On a click, the listener reads the
 * tag back and passes the position and its data to the RecommendClickListener. A missing or
 * unparsable color hides the bottom strip instead of failing the bind.
 */
package tv.yixia.bbgame.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import listener.RecommendClickListener;
import util.LoginChecker;

import tv.yixia.bbgame.R;
import tv.yixia.bbgame.base.BaseRecyclerAdapter;
import tv.yixia.bbgame.model.RecommendGameData;
import tv.yixia.bbgame.widget.RecommendTagView;

public class RecommendListAdapter extends BaseRecyclerAdapter {
    /**
     * May be null, in which case clicks are ignored.
     */
    private RecommendClickListener listener;

    public RecommendListAdapter(Context context, RecommendClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int type) {
        bindRecommendItem((ViewHolder) holder, position, type);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent,
                                                      int type) {
        return createViewHolder(inflater, parent, type);
    }

    // the item position is stored in the view tag
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The tag holds the Integer stored by bindRecommendItem, so toString followed by
                // parseInt yields the same number. The data is fetched again at click time, so it
                // reflects the list as it is then.
                int position = Integer.parseInt(v.getTag().toString());
                listener.onItemClick(position, (RecommendGameData) getData(position));
            }
        }

    };

    public void bindRecommendItem(ViewHolder holder, int position, int type) {
        RecommendGameData data = (RecommendGameData) getData(position);
        // Rewriting the tag on every bind keeps a recycled holder pointing at its current
        // position.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(itemClickListener);
        holder.mTitleTextView.setText(data.getTitle());
        holder.mDescTextView.setText(data.getBrief());
        holder.mTagView.setReason(data.getReason());
        LoginChecker.loadImage(data.getIcon(), holder.mCoverImageView);
        // A null or empty player string hides the count. Otherwise the text is shown with a
        // play-count icon on its left.
        if (TextUtils.isEmpty(data.getPlayer())) {
            holder.mCountTextView.setVisibility(View.GONE);
        } else {
            holder.mCountTextView.setVisibility(View.VISIBLE);
            holder.mCountTextView.setText(data.getPlayer());
            holder.mCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_game_play_count, 0, 0, 0);
        }
        // parseColor throws on null or malformed strings, and the catch turns that into a hidden
        // strip. For example, "#FF8800" colors both the strip and the cover background, while
        // "abc" hides the strip.
        try {
            int color = Color.parseColor(data.getColor());
            holder.mBottomView.setBackgroundColor(color);
            holder.mCoverImageView.setBackgroundColor(color);
            holder.mBottomView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            holder.mBottomView.setVisibility(View.GONE);
        }
    }

    public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent,
                                       int type) {
        return new ViewHolder(inflater.inflate(R.layout.adapter_bb_index_recommend_item_view, parent, false));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(com.lanveto.player.R.dimen.common_press_search_icon_padding)
        ImageView mCoverImageView;
        @BindView(com.lanveto.player.R.dimen.kd_reader_offset_margin)
        TextView mTitleTextView;
        @BindView(com.lanveto.player.R.dimen.cmgame_sdk_category_item_height)
        TextView mDescTextView;
        @BindView(com.lanveto.player.R.dimen.common_press_icon_padding)
        TextView mCountTextView;
        @BindView(com.lanveto.player.R.dimen.check_update_max_height)
        View mBottomView;
        @BindView(com.lanveto.player.R.dimen.common_nav_h)
        RecommendTagView mTagView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
