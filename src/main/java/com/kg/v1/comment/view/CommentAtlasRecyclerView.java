/*
 * setData refills the urls list, which the inner adapter reads directly by position, and hides the
 * row when the list is left empty. Each url is loaded into a fixed-size square ImageView.
 */
package com.kg.v1.comment.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mirovex.v3.model.comment.CommentBean;
import com.mirovex.v3.model.media.BbMediaItem;

import java.util.ArrayList;
import java.util.List;

import db.ImageOptions;
import tv.yixia.component.third.image.ImageLoader2;

/**
 * The pictures a comment message is about, in one horizontal row: the cover of the video that was
 * commented on. With no video (or no cover) the row is empty and hidden.
 */
public class CommentAtlasRecyclerView extends RecyclerView {

    /**
     * Read by AtlasAdapter for both its count and its binding; each setData leaves at most one url
     * in it.
     */
    private final List<String> urls = new ArrayList<>();

    public CommentAtlasRecyclerView(Context context) {
        this(context, null);
    }

    public CommentAtlasRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentAtlasRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setAdapter(new AtlasAdapter());
    }

    public void setData(@Nullable BbMediaItem mediaItem, @Nullable CommentBean comment) {
        urls.clear();
        // A null item or a blank logo leaves the list empty, which hides the row.
        if (mediaItem != null && !TextUtils.isEmpty(mediaItem.getLogo())) {
            urls.add(mediaItem.getLogo());
        }
        setVisibility(urls.isEmpty() ? GONE : VISIBLE);
        // The adapter keeps no copy of the list, so it must be told after each refill.
        getAdapter().notifyDataSetChanged();
    }

    private class AtlasAdapter extends Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // 80 dp in whole pixels, truncated: a density of 1.5 gives 120.
            int size = (int) (getResources().getDisplayMetrics().density * 80);
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // LayoutParams resolves to RecyclerView.LayoutParams here, because the adapter is
            // nested in a RecyclerView subclass.
            imageView.setLayoutParams(new LayoutParams(size, size));
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ImageLoader2.getInstance().loadImage(getContext(), (ImageView) holder.itemView, urls.get(position),
                    ImageOptions.getDefaultOption());
        }

        @Override
        public int getItemCount() {
            return urls.size();
        }
    }
}
