/*
 * Contract between adapters, card views and the list host. An adapter implementing AdapterBinder
 * receives a CardViewFactory and items, and the factory builds a CardView for a given view type.
 * Each CardView binds one item and receives a ListCallback, through which it reports item events.
 * ListCallback also extends the refresh and load-more listeners and exposes request settings,
 * response parsing, the layout manager and the header and footer views.
 */
package com.kg.card.adapter;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;
import java.util.Map;

public interface CardContract {


    interface AdapterBinder {

        void setViewFactory(CardViewFactory viewFactory);

        void setItems(List<ListItem> items);


    }

    interface CardViewFactory<D extends ListItem, P extends CardView> {

        P createView(Context context, int viewType);

        int getViewTypeCount();


    }


    interface CardView<P> {

        /**
         * Called from onBindViewHolder with the ListItem at the row's position.
         */
        void bindData(P t);

        View getView();

        void setBaseListImpl(ListCallback listener);

    }


    interface ListCallback extends SwipeRefreshLayout.OnRefreshListener, RecyclerListAdapter.OnLoadMoreListener {

        // adapter method
        CardViewFactory getViewFactory();

        // helper method
        BaseListHelper.RequestType getRequestType();

        String getUrl();

        Map<String, String> getHeaders();

        Map<String, String> getParams();

        boolean isCacheEnabled();

        boolean isFirstPage();

        boolean hasMore();

        int getPageSize();

        String[] getFields();

        List<ListItem> parseResponse(String responseString);

        // action method
        void onItemEvent(int action, Object data);

        void reload();

        RecyclerView.LayoutManager getLayoutManager();

        View getHeaderView();

        View getFooterView();
    }

}
