/*
 * Shows a three-column grid of reward games fetched from a feed endpoint, and opens a game when
 * its card is tapped or when a name filter set from outside matches a loaded item. onViewCreated
 * builds the grid, its spacing and a new adapter, then calls loadGames. The POST is tagged with
 * TAG so onDestroyView can cancel it, and GameAdCallback hands the parsed items to showGames.
 * showGames wraps each item as a KgGameAdItem card, fills the adapter, reports a page show and
 * re-applies the stored filterName, so a filter set before the data arrives still takes effect
 * once it does. The tap path (from = 0) and the filter path (from = 1) both end in
 * reportAndOpenGame.
 */
package app.game;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanveto.player.R;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEventHandler;
import com.app.ui.card.CardEventParams;
import com.app.ui.card.CardType;
import com.app.ui.card.MainCardAdapter2;
import com.app.v1.deliver.StatisticsReporter;
import com.mirovex.base.VisibilityAwareFragment;
import com.mirovex.v1.model.ServerDataResult;
import com.mirovex.v3.model.game.BbGameItem;
import com.mirovex.v3.model.game.BbGameList;

import app.api.UrlConfig;
import app.stats.GameSessionStats;
import game.ActivityResultBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.JavaBeanCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.request.PostRequest;
import tv.yixia.component.third.net.utils.GsonUtils;

import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.utils.CollectionUtil;

/**
 * 奖励游戏列表
 */
public class BbGameAdFragment extends VisibilityAwareFragment {

    /**
     * Request tag used both when posting the feed request and when cancelling it in onDestroyView.
     */
    private static final String TAG = "BbGameAdFragment";
    private static final int SPAN_COUNT = 3;

    /**
     * Name of a game to open on its own; kept so showGames can re-apply it after each load.
     */
    private String filterName;
    /**
     * Inflated once and reused, so creating the view again after it was destroyed returns the same
     * tree instead of inflating a new one.
     */
    private View rootView;
    private View titleView;

    private MainCardAdapter2 adapter;
    /**
     * Kept so a later onViewCreated on the reused view can remove the old decoration before adding
     * a new one; without that the offsets would add up.
     */
    private GridSpacingDecoration spacingDecoration;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = View.inflate(getContext(), R.layout.kg_game_ad_view, null);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView = view.findViewById(R.id.game_ad_tvTitle);

        RecyclerView recyclerView = view.findViewById(R.id.id_recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));

        // Spacing in pixels from the margin_8 dimension, used for the outer edges and for the gaps
        // between columns.
        final int spacing = getResources().getDimensionPixelSize(R.dimen.margin_8);
        if (spacingDecoration != null) {
            recyclerView.removeItemDecoration(spacingDecoration);
        }
        spacingDecoration = new GridSpacingDecoration(SPAN_COUNT, spacing, true);
        recyclerView.addItemDecoration(spacingDecoration);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // A new adapter is made on every view creation, which is why loadGames is called each time
        // to fill it again.
        adapter = new MainCardAdapter2(getContext(), new GameAdCardClickListener(getActivity()));
        recyclerView.setAdapter(adapter);
        loadGames();
    }

    /**
     * Stores the filter and, when the adapter already holds items, opens every game whose name
     * equals it with from = 1. A null or empty filter is only stored. If several items share the
     * name, each one is opened in turn.
     */
    public void setGameFilter(String filterName) {
        this.filterName = filterName;
        if (!TextUtils.isEmpty(filterName) && adapter != null && adapter.getDataCount() > 0) {
            List<CardDataItemForMain> list = adapter.getItems();
            for (CardDataItemForMain data : list) {
                if (data.getGameItem() != null && TextUtils.equals(data.getGameItem().getName(),
                        filterName)) {
                    reportAndOpenGame(data.getGameItem(), 1);
                }
            }
        }
    }

    /**
     * Spreads a fixed spacing over a grid so every column ends up the same width. With
     * edgeIncluded the outer left and right edges and the top of the first row also get the full
     * spacing; without it only the gaps between cells do.
     */
    private class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean edgeIncluded;

        public GridSpacingDecoration(int spanCount, int spacing, boolean edgeIncluded) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.edgeIncluded = edgeIncluded;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int column = position % spanCount;

            if (edgeIncluded) {
                // Example with spanCount 3 and spacing 24: columns 0, 1, 2 get left 24, 16, 8 and
                // right 8, 16, 24, so each gap between cells is 8 + 16 = 24 and each cell gives up
                // 32 in width.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                // Only the first row (positions 0 to spanCount - 1) gets a top offset; later rows
                // are separated by the bottom offset of the row above.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Example with spanCount 3 and spacing 24: left 0, 8, 16 and right 16, 8, 0, so
                // each gap is 16 + 8 = 24 and the outer edges get nothing.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                // In this mode rows after the first get the spacing above them instead of below.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Counts a play in GameSessionStats, passes the game as JSON under the key data to the
     * activity through ActivityResultBus with code 8, then reports a click event. from is sent as
     * schemeJump: 0 for a card tap, 1 for a filter match.
     */
    private void reportAndOpenGame(BbGameItem item, int from) {
        GameSessionStats.getInstance().onPlayGame();
        Bundle bundle = new Bundle();
        bundle.putString("data", GsonUtils.toJson(item));
        ActivityResultBus.getInstance().exchange(getActivity(), 8, bundle);

        Map<String, String> maps = new ArrayMap<>();
        maps.put("schemeJump", String.valueOf(from));
        maps.put("gameName", String.valueOf(item.getTitle()));
        maps.put("gameID", String.valueOf(item.getName()));
        maps.put("login",
                KgUserInfo.getInstance().isVerified() ? "1" : "0");

        StatisticsReporter.reportEventWithMap("bb_reward_game_click_callback", maps);
    }

    @Override
    protected void handleMessageImpl(Message msg) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending requests posted with TAG when the view goes away.
        NetGo.cancel(TAG, 0);
    }

    private void loadGames() {
        GameAdCallback callback = new GameAdCallback();
        PostRequest request =
                NetGo.post(UrlConfig.VideoApiUrls.SmallGameFeedUrl).tag(TAG);
        request.enqueue(callback);
    }

    private class GameAdCallback extends JavaBeanCallback<ServerDataResult<BbGameList>> {

        @Override
        public void onSuccess(NetResponse<ServerDataResult<BbGameList>> response) {
            // A null response, body or data each leads to a null list, which showGames ignores.
            ServerDataResult<BbGameList> res = response == null ? null : response.getBody();
            List<BbGameItem> games = (res == null || res.getData() == null) ? null :
                    res.getData().getItems();
            showGames(games);
        }

        @Override
        public void onFailure(NetException ex) {

        }
    }

    /**
     * Does nothing when games is null or empty, so the previous items stay and the title keeps its
     * current visibility. Otherwise the adapter content is replaced, not appended to.
     */
    private void showGames(List<BbGameItem> games) {
        if (games != null) {
            List<CardDataItemForMain> list = new ArrayList<>();
            for (BbGameItem item : games) {
                CardDataItemForMain data = new CardDataItemForMain(CardType.KgGameAdItem);
                data.setGameItem(item);
                list.add(data);
            }
            if (adapter != null && !CollectionUtil.empty(list)) {
                titleView.setVisibility(View.VISIBLE);
                adapter.clear();
                adapter.setItems(list);
                reportPageShow();
                // Re-applies a filter that was set before the data arrived.
                setGameFilter(filterName);
            }
        }
    }

    private void reportPageShow() {
        Map<String, String> maps = new ArrayMap<>();
        maps.put("module", "1");
        maps.put("login",
                KgUserInfo.getInstance().isVerified() ? "1" : "0");

        StatisticsReporter.reportEventWithMap("cm_game_page_show", maps);
    }

    private class GameAdCardClickListener extends CardEventHandler {

        public GameAdCardClickListener(Activity activity) {
            super(activity);
        }

        @Override
        protected void onDefaultEvent(CardDataItemForMain dataItem, CardEventParams params) {
            // Every card event from this grid opens the game with from = 0, whatever the event
            // type.
            reportAndOpenGame(dataItem.getGameItem(), 0);
        }
    }
}
