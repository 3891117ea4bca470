/*
 * Adapter that adds an optional header row and footer row around the card items and triggers paged
 * loading. Positions shift by one when a header exists, the footer is always the last position,
 * and header and footer get their own negative view types. attachLoadMore installs the footer and
 * a scroll listener that asks OnLoadMoreListener for the next page. The caller reports the result
 * through setLoadState, which also updates the footer. Its own factory and list fields back
 * setViewFactory and setItems.
 */
package com.kg.card.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.publish.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通Adapter
 */

public class RecyclerListAdapter extends BaseRecyclerAdapter {

    public enum ELoadState {READY, LOADING, EMPTY, GONE}

    private CardContract.CardViewFactory viewFactory2;
    private View footerView;
    private View headerView;
    private HeaderViewHolder headerHolder;
    private FooterViewHolder footerHolder;
    /**
     * Last visible adapter position, refreshed on each scroll and read when scrolling stops to
     * detect that the footer is showing.
     */
    private int lastVisiblePosition = 0;

    /**
     * Negative so they cannot clash with non-negative item view types such as those in ItemTypes.
     */
    private final int TYPE_HEADER = -1;
    private final int TYPE_FOOTER = -2;
    private CardContract.ListCallback listCallback;
    private OnLoadMoreListener loadMoreListener;
    private ELoadState loadState = ELoadState.READY;
    private Context context;

    protected List<ListItem> items2 = new ArrayList<>();

    public RecyclerListAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header and footer holders wrap the views set on the adapter; the latest footer holder is
        // kept so setLoadState can update it.
        if (viewType == TYPE_HEADER) {
            headerHolder = new HeaderViewHolder(headerView);
            return headerHolder;
        }
        if (viewType == TYPE_FOOTER) {
            footerHolder = new FooterViewHolder(footerView);
            return footerHolder;
        }
        CardContract.CardView cardView = viewFactory2.createView(parent.getContext(), viewType);
        // Gives each card the list callback so that AbsCardItemView.notifyListener reaches it;
        // setListCallback must come before the views are created.
        cardView.setBaseListImpl(this.listCallback);
        return new CardViewHolder(cardView);
    }

    @Override
    public void setViewFactory(CardContract.CardViewFactory viewFactory) {
        this.viewFactory2 = viewFactory;
    }

    @Override
    public void setItems(List<ListItem> items) {
        this.items2 = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders are not bound here; the footer changes only through
        // setLoadState.
        if (holder instanceof CardViewHolder) {
            CardViewHolder cardViewHolder = (CardViewHolder) holder;
            int realPosition = position;
            if (headerView != null) {
                // Example: with a header, adapter position 1 maps to items2 index 0.
                realPosition = realPosition - 1;
            }
            cardViewHolder.getCardView().bindData(items2.get(realPosition));
        }
    }

    @Override
    public int getItemCount() {
        int c = items2.size();
        if (headerView != null) {
            c = c + 1;
        }
        if (footerView != null) {
            c = c + 1;
        }
        return c;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headerView != null) {
            return TYPE_HEADER;
        }
        // Example: a header, five items and a footer give a count of 7; position 6 is the footer
        // and position 3 maps to item index 2.
        if (getItemCount() - 1 == position && footerView != null) {
            return TYPE_FOOTER;
        }
        int realPosition = position;
        if (headerView != null && position > 0) {
            realPosition--;
        }
        return items2.get(realPosition).viewType;
    }

    /**
     * True for the header and footer rows, which the grid span lookups stretch across the full
     * row.
     */
    private boolean isSpecialPosition(int position) {
        return (position == 0 && headerView != null)
                || (position == getItemCount() - 1 && footerView != null);
    }

    /**
     * Sets the header view; in a grid the header and footer span the whole row.
     */
    public void setHeaderView(RecyclerView.LayoutManager layoutManager, View headerView) {
        this.headerView = headerView;
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example: with spanCount 3, position 0 with a header spans 3 columns and a
                    // card spans 1.
                    return isSpecialPosition(position) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    public void attachLoadMore(final RecyclerView.LayoutManager layoutManager, RecyclerView recyclerView, View footerView) {
        // A null footerView falls back to the bundled footer_view layout, so load-more always has
        // a footer row.
        if (footerView == null) {
            this.footerView = LayoutInflater.from(context).inflate(R.layout.footer_view, null);
        } else {
            this.footerView = footerView;
        }
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example: 10 items plus a header and a footer give 12 rows; when the footer
                    // at position 11 is the last visible row, 11 + 1 == 12 and loading may start.
                    if (lastVisiblePosition + 1 == getItemCount()) {
                        // 在最后、且已空闲
                        if (loadState == ELoadState.READY) {
                            // Switching to LOADING before calling the listener means later idle
                            // events see a state other than READY and don't request the same page
                            // again.
                            setLoadState(ELoadState.LOADING);
                            if (loadMoreListener != null) {
                                loadMoreListener.onLoadMore();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // GridLayoutManager extends LinearLayoutManager, so grids update the position too;
                // other managers leave it at its last value.
                if (layoutManager instanceof LinearLayoutManager) {
                    lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                }
            }
        });
        // Same full-row span lookup as setHeaderView; whichever runs last replaces the other's
        // lookup, with the same effect.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isSpecialPosition(position) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    public void setListCallback(CardContract.ListCallback listCallback) {
        this.listCallback = listCallback;
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * The state is stored even before a footer holder exists, because the scroll listener checks
     * it; the footer view is updated only once its holder has been created.
     */
    public void setLoadState(ELoadState state) {
        this.loadState = state;
        if (footerHolder != null) {
            footerHolder.setLoadState(loadState);
        }
    }

    public interface OnLoadMoreListener {

        void onLoadMore();

    }


}
