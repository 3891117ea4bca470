/*
 * Hosts the game screen: it places the reward-game list and the top game list as child fragments
 * and tracks play sessions through GameSessionStats. onViewCreated pads the view below the status
 * bar, registers on EventBus, resets the session stats and adds or re-shows the two children.
 * onResume pulls a bundle from ActivityResultBus with code 9 and merges it into the stats, and
 * onStop pauses them. The SDK callbacks gameClickCallback and gamePlayTimeCallback report events.
 * A PlaybackEvent at position 0 makes the top list reload, and onDestroy unregisters from EventBus
 * and removes the SDK callbacks.
 */
package app.game;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import common.model.PlaybackEvent;

import com.lanveto.player.R;
import com.app.v1.deliver.StatisticsReporter;
import com.cmcm.cmgame.GameView;
import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.IAppCallback;
import com.cmcm.cmgame.IGamePlayTimeCallback;
import com.mirovex.base.VisibilityAwareFragment;
import com.pelteno.prompt.PromptManager;

import app.stats.GameSessionStats;
import game.ActivityResultBus;
import appcontext.AppContextHolder;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.SystemProperty;

/**
 * 游戏主界面，包含顶部游戏列表和奖励游戏列表
 */

public class BbGameHomeFragment extends VisibilityAwareFragment implements IAppCallback, IGamePlayTimeCallback {

    /**
     * Tags used to find existing child fragments, so a recreated view reuses them instead of
     * adding duplicates.
     */
    public static final String GAME_FRAGMENT_TAG = "bb_game_fragment_tag";
    public static final String TOP_FRAGMENT_TAG = "bb_game_top_fragment_tag";
    private static final String SCHEME_URL_KEY = "schemeUrl";

    protected FragmentManager fragmentManager;
    private BbGameAdFragment gameFragment;
    private BbGameFragment topFragment;
    private FragmentTransaction transaction;

    @Override
    protected void handleMessageImpl(Message msg) {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kg_mine_home_cm_sdk_game, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Top padding equals the status bar height so the content starts below it.
        view.setPadding(0, SystemProperty.getStatusBarHeight(AppContextHolder.getAppContext()), 0, 0);
        // Guarded because onViewCreated can run again for the same fragment instance, and EventBus
        // throws when an object registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Stats start fresh each time the view is created, before any child can record a play.
        GameSessionStats.getInstance().reset();
        setupFragments();
        ((TextView) getView().findViewById(R.id.title)).setText("游戏赚");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the bus for a bundle under code 9 with no activity or payload; a null or empty
        // result leaves the stats as they are.
        Bundle data = ActivityResultBus.getInstance().exchange(null, 9, null);
        if (data != null && !data.isEmpty()) {
            GameSessionStats.getInstance().addFromBundle(data);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        GameSessionStats.getInstance().pause();
    }

    /**
     * Children are looked up by tag first because the child FragmentManager restores them after
     * recreation. Only missing ones are added; existing ones are shown and have onResume called
     * directly. Everything goes into one transaction, and any exception is printed and swallowed.
     */
    private void setupFragments() {
        try {
            fragmentManager = getChildFragmentManager();
            transaction = fragmentManager.beginTransaction();
            Fragment f = fragmentManager.findFragmentByTag(GAME_FRAGMENT_TAG);
            if (f != null && f instanceof BbGameAdFragment) {
                gameFragment = (BbGameAdFragment) f;
            }
            f = fragmentManager.findFragmentByTag(TOP_FRAGMENT_TAG);
            if (f != null && f instanceof BbGameFragment) {
                topFragment = (BbGameFragment) f;
            }
            if (topFragment == null) {
                topFragment = new BbGameFragment();
                transaction.add(R.id.bobo_game_top_layout, topFragment, TOP_FRAGMENT_TAG);
            } else {
                transaction.show(topFragment);
                topFragment.onResume();
            }

            if (gameFragment == null) {
                gameFragment = new BbGameAdFragment();
                transaction.add(R.id.bobo_game_framelayout, gameFragment, GAME_FRAGMENT_TAG);
            } else {
                transaction.show(gameFragment);
                gameFragment.onResume();
            }
            transaction.commit();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the SDK game view, sets up its account and registers this fragment for click and
     * play-time callbacks, then reports a page show with module 2. On an exception a retry prompt
     * appears only when no reward-game fragment exists.
     */
    private void initCmGameSdk() throws Throwable {
        try {
            ((TextView) getView().findViewById(R.id.title)).setText("游戏赚");
            ((GameView) getView().findViewById(R.id.cm_gameView)).inflate(getActivity());
            CmGameSdk.INSTANCE.initCmGameAccount();
            CmGameSdk.INSTANCE.setGameClickCallback((IAppCallback) this);
            CmGameSdk.INSTANCE.setGamePlayTimeCallback((IGamePlayTimeCallback) this);
            reportPageShow();
        } catch (Exception e) {
            e.printStackTrace();
            if (gameFragment == null) {
                PromptManager.getInstance().show(AppContextHolder.getAppContext(),
                        "加载异常，稍后再试试");
            }
        }
    }

    private void reportPageShow() {
        Map<String, String> maps = new ArrayMap<>();
        maps.put("module", "2");
        maps.put("login",
                KgUserInfo.getInstance().isVerified() ? "1" : "0");

        StatisticsReporter.reportEventWithMap("cm_game_page_show", maps);
    }

    @Override
    public void gameClickCallback(String gameName, String gameId) {
        // Each SDK click counts as a play in the same session stats the child lists update.
        GameSessionStats.getInstance().onPlayGame();
        if (DebugLog.isDebug()) {
            DebugLog.d("click game: ", gameId + "----" + gameName);
        }
        Map<String, String> maps = new ArrayMap<>();
        maps.put("gameName", String.valueOf(gameName));
        maps.put("gameID", String.valueOf(gameId));
        maps.put("login",
                KgUserInfo.getInstance().isVerified() ? "1" : "0");

        StatisticsReporter.reportEventWithMap("cm_game_click_callback",
                maps);
    }

    @Override
    public void gamePlayTimeCallback(String gameId, int playTimeInSeconds) {
        if (DebugLog.isDebug()) {
            DebugLog.d("cmgamesdk_Main2Activity",
                    "play game ：" + gameId + "playTimeInSeconds : " + playTimeInSeconds);
        }

        Map<String, String> maps = new ArrayMap<>();
        maps.put("playTimeInSeconds", String.valueOf(playTimeInSeconds));
        maps.put("gameID", String.valueOf(gameId));
        maps.put("login",
                KgUserInfo.getInstance().isVerified() ? "1" : "0");

        StatisticsReporter.reportEventWithMap("cm_game_playtime_callback",
                maps);
    }

    @Subscribe
    public void onUserLogin(PlaybackEvent data) {
        // Only position 0 triggers a reload, and only of the top list; the reward list is not
        // refreshed here.
        if (data.getPosition() == 0) {
            if (topFragment != null) { // refresh game data
                topFragment.loadGames();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered in onDestroy, not onDestroyView, which pairs with the guarded register that
        // may run for several views.
        EventBus.getDefault().unregister(this);
        CmGameSdk.INSTANCE.removeGameClickCallback();
        CmGameSdk.INSTANCE.removeGamePlayTimeCallback();
        CmGameSdk.destroy();
    }
}
