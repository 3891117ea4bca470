/*
 * Shows a four-column row of games fetched from a task API, plus a more link, and opens a game in
 * a web view when its card is tapped or when its name matches a filter set from outside.
 * onViewCreated sets up the grid, its decoration, the adapter and the more click handler, then
 * loadGames posts a JSON request tagged TAG. The string response is parsed on the UI thread
 * through recyclerView.post, turned into cards by showGames, and its moreUrl is stored for
 * onClick. Opening a game needs a verified user; otherwise the page with code 300 is opened
 * instead. loadGames is public so the host fragment can refresh the list.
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
import com.app.ui.card.CardEvent;
import com.app.ui.card.CardEventHandler;
import com.app.ui.card.CardEventParams;
import com.app.ui.card.CardType;
import com.app.ui.card.MainCardAdapter2;
import com.app.v1.deliver.StatisticsReporter;
import com.mirovex.base.VisibilityAwareFragment;
import com.mirovex.v3.model.game.BbGameItem;
import com.mirovex.v3.model.game.CMBbGameItem;
import com.google.gson.reflect.TypeToken;
import com.kg.v1.webview.WebViewLauncher;
import com.kg.v1.welcome.PermissionForceImeiActivity;

import app.api.UrlConfig;
import app.stats.GameSessionStats;
import game.ActivityResultBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.request.PostRequest;
import tv.yixia.component.third.net.utils.GsonUtils;

import video.yixia.tv.bbuser.UserModuleDelegate;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.utils.CollectionUtil;

/**
 * 游戏页顶部的游戏列表，带更多入口
 */
public class BbGameFragment extends VisibilityAwareFragment implements View.OnClickListener {

    private static final String TAG = "BbGameFragment";
    /**
     * Number of grid columns; also passed to TopItemDecoration so the offsets match the layout.
     */
    private static final int COLUMN_COUNT = 4;
    private View rootView;
    private View titleView;
    private View moreView;

    private MainCardAdapter2 adapter;
    private String filterName;
    private RecyclerView recyclerView;
    private TopItemDecoration itemDecoration;
    /**
     * Empty until a successful response supplies a value; onClick ignores the more button while it
     * is empty.
     */
    private String moreUrl = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = View.inflate(getContext(), R.layout.kg_game_fragment_view, null);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.game_ad_tvTitle);
        moreView = view.findViewById(R.id.layout_more);
        recyclerView = view.findViewById(R.id.id_recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), COLUMN_COUNT));
        // Removes the decoration from an earlier view creation so offsets do not add up on the
        // reused view.
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        itemDecoration = new TopItemDecoration(COLUMN_COUNT);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new MainCardAdapter2(getContext(), new GameCardClickListener(getActivity()));
        recyclerView.setAdapter(adapter);
        loadGames();
        // Clicks that come before a response arrives do nothing, because moreUrl is still empty.
        moreView.setOnClickListener(this);
    }

    /**
     * Stores the filter for later loads. If items are present, every item whose CMBbGameItem name
     * equals the filter is opened with from = 1.
     */
    public void setGameFilter(String filterName) {
        this.filterName = filterName;
        if (!TextUtils.isEmpty(filterName) && adapter != null && adapter.getDataCount() > 0) {
            List<CardDataItemForMain> list = adapter.getItems();
            for (CardDataItemForMain data : list) {
                if (data.getCmGameItem() != null && TextUtils.equals(data.getCmGameItem().getName(),
                        filterName)) {
                    openCmGame(data.getCmGameItem(), 1);
                }
            }
        }
    }

    /**
     * Splits a margin_20 spacing between columns only, with no outer edges and no vertical gaps.
     * The dimension is read from resources in the constructor, so it must be built while the
     * fragment is attached.
     */
    private class TopItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;

        public TopItemDecoration(int spanCount) {
            this.spanCount = spanCount;
            this.spacing = getResources().getDimensionPixelSize(R.dimen.margin_20);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int column = position % spanCount;
            // Example with 4 columns and spacing 20: left 0, 5, 10, 15 and right 15, 10, 5, 0, so
            // each gap is 20 and each cell gives up 15.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            outRect.bottom = 0; // item bottom
            outRect.top = 0;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_more) {
            if (!TextUtils.isEmpty(moreUrl)) {
                Map<String, String> maps = new ArrayMap<>();
                // btnFrom 0 marks the more button; openCmGame sends 1 for a game card.
                maps.put("btnFrom", "0");
                maps.put("module", "0");
                maps.put("login",
                        KgUserInfo.getInstance().isVerified() ? "1" : "0");

                StatisticsReporter.reportEventWithMap("xq_game_click_callback", maps);
                // The click is reported before these checks. Unverified users get page code 300
                // instead. The web page opens only when requestImeiPermissionIfNeeded returns false.
                if (!KgUserInfo.getInstance().isVerified()) {
                    UserModuleDelegate.getInstance().openPageWithCode(getActivity(), 300);
                } else if (!PermissionForceImeiActivity.requestImeiPermissionIfNeeded(getActivity())) {
                    // Opens moreUrl in a cached web view with business type 4, the same launch
                    // settings openCmGame uses.
                    WebViewLauncher.Builder builder = new WebViewLauncher.Builder(getContext());
                    WebViewLauncher launcher = builder.setUrl(moreUrl).setCacheEnabled(
                            true).setBusinessType(4).build();
                    launcher.start();
                }
            }
        }
    }

    private class GameCardClickListener extends CardEventHandler {

        public GameCardClickListener(Activity activity) {
            super(activity);
        }

        @Override
        protected void onDefaultEvent(CardDataItemForMain dataItem, CardEventParams params) {
            // Events of type CardEvent_Game_Item open the card's CMBbGameItem in a web view; any
            // other event goes through reportAndOpenGame with the card's BbGameItem.
            if (params.getEvent() == CardEvent.CardEvent_Game_Item) {
                openCmGame(dataItem.getCmGameItem(), 0);
            } else {
                reportAndOpenGame(dataItem.getGameItem(), 0);
            }
        }
    }

    /**
     * Unverified users are sent to the page with code 300 and nothing else happens, not even a
     * report. A null item is skipped without notice. Otherwise a click is reported and the item's
     * adlink opens in a cached web view.
     */
    private void openCmGame(CMBbGameItem item, int from) {
        if (!KgUserInfo.getInstance().isVerified()) {
            UserModuleDelegate.getInstance().openPageWithCode(getActivity(), 300);
            return;
        }
        if (item != null) {
            Map<String, String> maps = new ArrayMap<>();
            maps.put("btnFrom", "1");
            maps.put("module", "0");
            maps.put("login",
                    KgUserInfo.getInstance().isVerified() ? "1" : "0");

            StatisticsReporter.reportEventWithMap("xq_game_click_callback", maps);

            WebViewLauncher.Builder builder = new WebViewLauncher.Builder(getContext());
            WebViewLauncher launcher = builder.setUrl(item.getAdlink()).setCacheEnabled(
                    true).setBusinessType(4).build();
            launcher.start();
        }
    }

    /**
     * Same flow as in the reward list: counts a play, hands the game JSON to the activity with
     * code 8 and reports the click with schemeJump = from, but with no login field.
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


    public void loadGames() {
        GameListCallback callback = new GameListCallback();
        PostRequest request = NetGo.post(UrlConfig.TaskApiUrls.XiquGameListUrl).tag(TAG);
        // Sent with request type 200 and a JSON content type.
        request.requestType(200).submitType(
                "application/json; charset=utf-8").enqueue(callback);
    }

    private class GameListCallback extends StringCallback {

        @Override
        public void onSuccess(NetResponse<String> response) {
            // Parsing and the view updates run on the UI thread through the RecyclerView's post,
            // because showGames changes views and the adapter.
            recyclerView.post(() -> {
                try {
                    JSONObject json = new JSONObject(response.getBody());
                    // optInt returns 0 when code is missing, so a response without a code is
                    // handled like a success.
                    int code = json.optInt("code");

                    if (code == 0) {
                        JSONObject data = json.optJSONObject("data");
                        if (data != null) {
                            Type type = new TypeToken<List<CMBbGameItem>>() {
                            }.getType();
                            // gamelist holds a JSON string that Gson parses into CMBbGameItem
                            // objects.
                            List<CMBbGameItem> games = GsonUtils.fromJson(
                                    data.optString("gamelist"), type);
                            showGames(games);
                            // Assigned after showGames; an exception while parsing the list skips
                            // this line and leaves the previous moreUrl in place.
                            moreUrl = data.optString("moreUrl");
                        }
                    }
                } catch (Exception e) {
                    // Any parse failure, including a body that is null or not JSON, is printed and
                    // otherwise ignored.
                    e.printStackTrace();
                }
            });
        }

        @Override
        public void onFailure(NetException ex) {

        }
    }

    /**
     * Null or empty lists leave the section and the old items unchanged. A non-empty list shows
     * the title, the more link and the parent container, replaces the adapter content and
     * re-applies the stored filter.
     */
    private void showGames(List<CMBbGameItem> games) {
        if (games != null) {
            List<CardDataItemForMain> list = new ArrayList<>();
            for (CMBbGameItem item : games) {
                CardDataItemForMain data = new CardDataItemForMain(CardType.KgGameItem);
                data.setCmGameItem(item);
                list.add(data);
            }
            if (adapter != null && !CollectionUtil.empty(list)) {
                titleView.setVisibility(View.VISIBLE);
                moreView.setVisibility(View.VISIBLE);
                ((View) getView().getParent()).setVisibility(View.VISIBLE);
                adapter.clear();
                adapter.setItems(list);
                setGameFilter(filterName);
            }
        }
    }

    private void reportPageShow() {
        Map<String, String> maps = new ArrayMap<>();
        maps.put("module", "0");
        maps.put("login",
                KgUserInfo.getInstance().isVerified() ? "1" : "0");

        StatisticsReporter.reportEventWithMap("cm_game_page_show", maps);
    }
}
