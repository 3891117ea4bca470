package com.kg.v1.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.kg.card.adapter.ListItem;
import com.kg.card.adapter.RecyclerListAdapter;
import com.kg.v1.cards.TopicItemViewFactory;
import com.kg.v1.presenter.TopicListPresenterImpl;
import com.yixia.plugin.tools.api.topic.TopicListResult.ResultBean.ListBean;
import com.yixia.plugin.tools.api.topic.TopicPlayListResult;
import com.yixia.publish.R;

import java.util.ArrayList;
import java.util.List;

import events.TopicItemEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import yixia.lib.core.base.mvp.BaseMvpFragment;

/**
 * The user's topics, for the media named in the arguments (mediaId, mediaType, as
 * ChannelHelper.openTopicList sends them): the topics come a page at a time through the presenter,
 * the next page when the list is scrolled to its end; a tapped topic card (TopicItemEvent) binds
 * the media to that topic, and once it is bound the page closes.
 */
public class BbTopicListFragment extends BaseMvpFragment<TopicListPresenterImpl>
        implements TopicListView, RecyclerListAdapter.OnLoadMoreListener {

    private final List<ListItem> items = new ArrayList<>();
    private RecyclerListAdapter adapter;
    private View loadingView;

    @Override
    protected int getLayoutId() {
        return R.layout.bb_topic_list_fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        presenter.initialize(getContext(), getArguments());
        loadingView = view.findViewById(R.id.topic_list_loading);
        RecyclerView listView = (RecyclerView) view.findViewById(R.id.topic_list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        listView.setLayoutManager(layoutManager);
        adapter = new RecyclerListAdapter(getContext());
        adapter.setViewFactory(TopicItemViewFactory.getInstance());
        adapter.attachLoadMore(layoutManager, listView, null);
        adapter.setLoadMoreListener(this);
        adapter.setItems(items);
        listView.setAdapter(adapter);
        EventBus.getDefault().register(this);
        presenter.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMore() {
        presenter.loadNextPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopicItemEvent(TopicItemEvent event) {
        if (event.getItem() instanceof ListBean && getArguments() != null) {
            setLoading(true);
            // Only the media's id and type come in; there is no ugc id to send.
            presenter.bindMedia((ListBean) event.getItem(), getArguments().getString("mediaType"),
                    getArguments().getString("mediaId"), null);
        }
    }

    @Override
    public void setLoading(boolean show) {
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The presenter hands on the loader's page number, whether it is the first page and whether it
     * is the last one, under these names.
     */
    @Override
    public void onListLoaded(List<ListBean> list, int total, boolean needToast, boolean refresh) {
        setLoading(false);
        if (needToast) {
            items.clear();
        }
        for (ListBean topic : list) {
            items.add(new ListItem(1, topic));
        }
        adapter.setItems(items);
        adapter.setLoadState(refresh ? RecyclerListAdapter.ELoadState.GONE : RecyclerListAdapter.ELoadState.READY);
    }

    @Override
    public void onLoadFailed(Throwable error) {
        setLoading(false);
        Toast.makeText(getContext(), R.string.tip_fetch_net_data_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemUpdated(ListBean model, String name, String desc) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /** This page asks for no play list. */
    @Override
    public void onPlayListLoaded(ListBean model, TopicPlayListResult result) {
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }
}
