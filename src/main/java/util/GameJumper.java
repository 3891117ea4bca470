package util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.gamecenter.GameCenterCooperation;
import com.kg.v1.BaseMainActivity;
import manager.PopupManager;
import tv.yixia.bbgame.model.GameExtraData;
import tv.yixia.bbgame.model.SchemeResult;

/**
 * Where the game center's pages send the user: login, the game center, web pages and games. What
 * the host app owns (login, the game center tab, its web view) goes through the host's delegate.
 */
public final class GameJumper {

    private static final String GAME_ACTIVITY = "tv.yixia.bbgame.activity.H5GameActivity";
    private static final String INVITE_ACTIVITY = "tv.yixia.bbgame.activity.InviteTipActivity";

    private GameJumper() {
    }

    public static void toLogin(Activity activity) {
        GameCenterCooperation.getInstance().launchLogin(activity, 0);
    }

    public static void jumpToLogin(Activity activity) {
        toLogin(activity);
    }

    /**
     * A page of the game center by name ("game-coins", "month-card", ...): the host opens its game
     * center, which shows its pages.
     */
    public static void openGameCenterPage(Context context, String page) {
        GameCenterCooperation.getInstance().openGameCenter(context, 0);
    }

    public static void toPage(Context context, String page) {
        openGameCenterPage(context, page);
    }

    public static void jumpToRecharge(Context context, String page) {
        openGameCenterPage(context, page);
    }

    /** A web address in the host's web view; anything else is taken as an in-app address. */
    public static void openPage(Activity activity, String pageUrl, int openCode) {
        if (TextUtils.isEmpty(pageUrl)) {
            return;
        }
        if (pageUrl.startsWith("http")) {
            jumpToWebPage(activity, pageUrl, null);
        } else {
            SchemeNavigator.navigate(activity, pageUrl, false);
        }
    }

    public static void jumpToWebPage(Activity activity, String url, Bundle extra) {
        GameCenterCooperation.getInstance().openWebView(activity, url, extra);
    }

    /**
     * A web address, or a link of the game center. No address is the game center's home: in the
     * host it is the game tab (tab 12), whose games (bundle 8) the game tasks count (bundle 9).
     */
    public static void openWebUrl(Context context, String url, boolean showShare) {
        if (TextUtils.isEmpty(url)) {
            if (context instanceof BaseMainActivity) {
                ((BaseMainActivity) context).selectTab(12);
            }
            return;
        }
        if (!url.startsWith("http")) {
            openLink(context, url);
        } else if (context instanceof Activity) {
            jumpToWebPage((Activity) context, url, null);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    /**
     * A link of the game center (bobo://bb.web/game?...; its parameters, named here as the link's
     * fields: page, gameId, propId, type, value, from, userId): an invite or unlock page opens the
     * invite page, a known game opens that game, anything else the host's game center.
     */
    private static void openLink(Context context, String url) {
        Uri uri = Uri.parse(url);
        SchemeResult result = new SchemeResult();
        if (uri.isHierarchical()) {
            result.page = uri.getQueryParameter("page");
            result.gameId = uri.getQueryParameter("gameId");
            result.propId = uri.getQueryParameter("propId");
            result.gameType = uri.getQueryParameter("type");
            result.gameValue = uri.getQueryParameter("value");
            result.from = uri.getQueryParameter("from");
            result.userId = uri.getQueryParameter("userId");
        }
        result.isOk = !TextUtils.isEmpty(result.page) || !TextUtils.isEmpty(result.gameId);
        if ("invite".equals(result.page) || "unlock".equals(result.page)) {
            Intent intent = new Intent();
            intent.setClassName(context, INVITE_ACTIVITY);
            intent.putExtra("_data", result);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else if (context instanceof Activity
                && PopupManager.getInstance().getGameExtraData(result.gameId) != null) {
            toSchemePage((Activity) context, result);
        } else {
            openGameCenterPage(context, result.page);
        }
    }

    /** The voice chat room the game names, opened by its in-app address. */
    public static void jumpToAudioChat(Activity activity, String room) {
        SchemeNavigator.navigate(activity, room, false);
    }

    /**
     * Starts the game page with the game's bundle ("_intent_gameMeta", "webUrl", "_from"); an
     * activity with a request code above 0 gets the page's result back. The game becomes known by
     * its name, for the links that name it.
     */
    public static void openGame(Context context, Bundle bundle, int requestCode) {
        if (context == null || bundle == null) {
            return;
        }
        Object game = bundle.getParcelable("_intent_gameMeta");
        if (game instanceof GameExtraData) {
            PopupManager.getInstance().putGameExtraData((GameExtraData) game);
        }
        Intent intent = new Intent();
        intent.setClassName(context, GAME_ACTIVITY);
        intent.putExtra("_bundle", bundle);
        intent.putExtra("_from", bundle.getInt("_from", 0));
        intent.putExtra("webUrl", bundle.getString("webUrl"));
        if (context instanceof Activity && requestCode > 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /** The game room of an invitation, with its bundle; see openGame. */
    public static void toGameRoom(Activity activity, Bundle bundle, int requestCode) {
        openGame(activity, bundle, requestCode);
    }

    /**
     * What a link opens: its game with its prop when the game's start data is known, else the
     * game center's page that the link names. A link that could not be read opens nothing.
     */
    public static void toSchemePage(Activity activity, SchemeResult result) {
        if (result == null || !result.isOk) {
            return;
        }
        GameExtraData gameData = PopupManager.getInstance().getGameExtraData(result.gameId);
        if (gameData != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("_intent_gameMeta", gameData);
            bundle.putInt("_intent_gamePropId", NumberUtils.parseInt(result.propId, 0));
            bundle.putString("webUrl", gameData.getUrl());
            openGame(activity, bundle, 0);
        } else {
            openGameCenterPage(activity, result.page);
        }
    }

    /** A game center page (to recharge, say) asked for from a link's page. */
    public static void toPageWithScheme(Activity activity, String page, SchemeResult result) {
        openGameCenterPage(activity, page);
    }
}
