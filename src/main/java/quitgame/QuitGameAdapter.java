package quitgame;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.gameinfo.GameInfoHolder;
import game.classify.GameInfo;
import image.ImageLoader;

import com.cmcm.cmgame.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are game ids, and each row looks up its GameInfo when it is bound.
 */
public class QuitGameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> items = new ArrayList<>();
    private OnItemClickListener clickListener = null;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cmgame_sdk_view_quit_game_for_horizontal, parent, false);
        // Only ItemViewHolder is ever created, which is what makes the cast in onBindViewHolder
        // hold.
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder h = (ItemViewHolder) holder;
        h.bind(items.get(position), clickListener);
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView name;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon_iv);
            name = (TextView) itemView.findViewById(R.id.name_tv);
        }

        private void bind(String gameId, OnItemClickListener listener) {
            GameInfo item = GameInfoHolder.INSTANCE.getGameInfoByGameId(gameId);
            // An id with no GameInfo clears the row's views and click listener and returns here.
            if (item == null) {
                icon.setImageDrawable(null);
                name.setText(null);
                itemView.setOnClickListener(null);
                return;
            }
            ImageLoader.load(icon.getContext(), item.getIconUrl(), icon);
            name.setText(item.getName());
            // The listener is captured at bind time, so a later setOnItemClickListener reaches a
            // row only after that row is rebound.
            setClickListener(gameId, listener);
        }

        private void setClickListener(final String gameId, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(gameId);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The ids are copied into the adapter's own list, so later changes to the caller's list are
     * not seen. A null list throws.
     */
    public void setItems(List<String> ids) {
        this.items.clear();
        this.items.addAll(ids);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(String gameId);
    }
}
