/*
 * Drives the video play page end to end under Robolectric against a local server. Before each
 * test, the server's handler routes by path suffix to canned JSON for comments, replies, added
 * comments, share config, video info and recommendations; every other path gets a one-video list.
 * Each test opens video v1 from a parsed feed card through the player launcher, builds the started
 * play page and waits until the details fragment shows both lists. It then taps views found by
 * text or id and checks the rendered texts, the adapters' ids and the JSON params the server
 * recorded. Every built page is kept so tearDown can destroy it.
 */
package com.kg.v1.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEventHandler;
import com.daldevik.simpleplayer.PlayerActivityV2;
import com.kg.v1.SimpleFragmentActivity;
import com.kg.v1.logic.PlayerLauncher;
import com.kg.v1.player.model.VideoModel;
import com.mirovex.v3.model.media.BbMediaItem;

import app.feed.FeedCardParser;
import app.feed.ui.FeedUiConfig;
import app.hooks.ModuleRegistry;
import common.model.FavoriteEvent;
import prefs.PreferenceStore;
import video.yixia.tv.bbuser.UserStatisticTracker;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.bbfeedplayer.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import testsupport.LocalServer;

/** A video opened from a card: the play page shows its details page, whose lists load from the server. */
@RunWith(RobolectricTestRunner.class)
public class PlayDetailsPageTest {

    /**
     * Started in setUp and stopped in tearDown; its recorded requests are what the sent,
     * videoAskedFor and likesSent helpers read.
     */
    private LocalServer server;
    /**
     * Every play or user page built here; tearDown pauses, stops and destroys each so no page
     * stays on the player page stack into the next test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Served for each recommendation request, by default two videos r1 and r2; volatile so a value
     * a test assigns before opening a page is seen by the handler.
     */
    private volatile String related = medias(media("r1", "Next one"), media("r2", "Next two"));
    /**
     * While null, video info requests fall through to the default one-video reply; only the
     * refresh test sets it.
     */
    private volatile String videoInfo;

    /**
     * Builds one video's JSON with fixed stats (2 comments, 5 ups, 0 downs) and uploader u1 named
     * Ann; id and title are pasted in unescaped, so they must hold no quotes.
     */
    public static String media(String id, String title) {
        return "{\"videoId\":\"" + id + "\",\"type\":\"video\",\"basic\":{\"videoId\":\"" + id + "\",\"title\":\"" + title
                + "\"},\"stat\":{\"commentNum\":\"2\",\"upNum\":\"5\",\"downNum\":\"0\"},\"user\":{\"userId\":\"u1\",\"nickName\":\"Ann\"},\"relation\":{}}";
    }

    /**
     * Wraps the items in a success envelope with code A0000 under data.medias; with no items the
     * array is empty.
     */
    public static String medias(String... items) {
        return "{\"code\":\"A0000\",\"data\":{\"medias\":[" + String.join(",", items) + "]}}";
    }

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(request -> {
            if (request.path.endsWith("/comment/list.json")) {
                // The comment list always holds c1 "Nice shot" then c2 "Well done"; openFromCard
                // waits for the second.
                return LocalServer.reply(200, "{\"code\":\"A0000\",\"data\":{\"comments\":["
                        + "{\"cmtId\":\"c1\",\"comment\":\"Nice shot\"},{\"cmtId\":\"c2\",\"comment\":\"Well done\"}]}}");
            }
            if (request.path.endsWith("/comment/add.json")) {
                // A body holding the second comment's text gets id c10 and any other gets c9, so
                // the test can see which answer landed; the returned comment text is the same
                // either way.
                String id = request.body.contains("My second comment") ? "c10" : "c9";
                return LocalServer.reply(200, "{\"code\":\"A0000\",\"data\":{\"cmtId\":\"" + id + "\",\"videoId\":\"v1\",\"comment\":\"My comment\",\"userId\":\"u9\"}}");
            }
            if (request.path.endsWith("/share/config.json")) {
                // The link carries a placeholder the app fills with the channel's source; the
                // copy-link test expects 9 there.
                return LocalServer.reply(200, "{\"code\":\"A0000\",\"data\":{\"shareChannel\":{\"copyLink\":"
                        + "{\"shareUrl\":\"https://share.example/v/v1?from={source}\"}}}}");
            }
            if (request.path.endsWith("/comment/reply/list.json")) {
                return LocalServer.reply(200, "{\"code\":\"A0000\",\"data\":{\"comments\":["
                        + "{\"cmtId\":\"c3\",\"comment\":\"Agreed\"}]}}");
            }
            // Answers from videoInfo only when a test has set it; otherwise the request falls to
            // the default reply below.
            if (request.path.endsWith("/video/infos.json") && videoInfo != null) {
                return LocalServer.reply(200, videoInfo);
            }
            if (request.path.endsWith("/recommend/video/about.json")) {
                return LocalServer.reply(200, related);
            }
            // Default reply for every unmatched path, including user pages and the initial video
            // request.
            return LocalServer.reply(200, medias(media("v1", "First")));
        }).serveAppNet();
    }

    @After
    public void tearDown() {
        // Closed pages leave the player page stack, as they do when the user goes back.
        for (ActivityController<?> page : opened) {
            // Pause, stop and destroy run in lifecycle order for each page.
            page.pause().stop().destroy();
        }
        server.stop();
    }

    /**
     * Returns the first recorded request whose path ends with the suffix, or null if none is
     * recorded yet; later requests to the same path are ignored.
     */
    private LocalServer.Request sent(String path) {
        for (LocalServer.Request request : server.requests()) {
            if (request.path.endsWith(path)) {
                return request;
            }
        }
        return null;
    }

    /**
     * Walks the tree depth-first and joins each visible TextView's text in brackets. A group with
     * visible "A" and hidden "B" gives "[A]". Only the TextView's own visibility is checked, not
     * its parents'. Buttons and edit fields are TextViews, so they count too.
     */
    public static String texts(View view) {
        StringBuilder shown = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            shown.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return shown.toString();
    }

    /** Opens video v1 from a feed card as the card does, and returns the play page once its details have loaded. */
    private PlayerActivityV2 openFromCard() throws Exception {
        // Uses the default card: v1 titled First, uploaded by Ann.
        return openFromCard(media("v1", "First"));
    }

    private PlayerActivityV2 openFromCard(String card) throws Exception {
        // items.get(0) throws if the parser rejects the card.
        List<BbMediaItem> items = FeedCardParser.parseAvailableMediaList(medias(card));
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerLauncher.startPlayer(feed, CardEventHandler.createVideoModel(feed, false, items.get(0)));
        // The launcher starts the page from the feed activity, so the intent is read from the
        // feed's shadow and built by hand.
        Intent started = shadowOf(feed).getNextStartedActivity();
        assertEquals(PlayerActivityV2.class.getName(), started.getComponent().getClassName());

        ActivityController<PlayerActivityV2> controller = Robolectric.buildActivity(PlayerActivityV2.class, started).setup();
        // Saved for tearDown before any assertion below can fail.
        opened.add(controller);
        PlayerActivityV2 page = controller.get();
        View details = details(page);
        assertNotNull(details);
        // Waits for the last comment and the last recommendation, so both lists have loaded; the
        // texts are recomputed on each poll.
        LocalServer.awaitMain(() -> texts(details).contains("[Well done]") && texts(details).contains("[Next two]"));
        return page;
    }

    /**
     * Throws a NullPointerException if no fragment is attached under this tag.
     */
    private static View details(PlayerActivityV2 page) {
        return page.getSupportFragmentManager().findFragmentByTag("PlayDetailsFragmentTag").getView();
    }

    @Test
    public void aVideoOpenedFromACardShowsItsRecommendationsAndComments() throws Exception {
        String shown = texts(details(openFromCard()));
        // The ids sit in a params object inside each request's JSON body.
        assertEquals("v1", new JSONObject(sent("/recommend/video/about.json").body).getJSONObject("params").getString("videoId"));
        assertEquals("v1", new JSONObject(sent("/comment/list.json").body).getJSONObject("params").getString("videoId"));
        assertTrue(shown, shown.contains("[First]") && shown.contains("[Comments 2]"));
        assertTrue(shown, shown.contains("[Next one]") && shown.contains("[Next two]"));
        assertTrue(shown, shown.contains("[Nice shot]") && shown.contains("[Well done]"));
    }

    @Test
    public void aRecommendedVideoTappedPlaysAndTheDetailsFollowIt() throws Exception {
        PlayerActivityV2 page = openFromCard();
        View card = shownAs(details(page), "Next one");
        assertNotNull(card);
        // Taps the clickable ancestor of the "Next one" title, which should make r1 the current
        // video.
        card.performClick();

        // Both lists must be asked for r1 before the checks below read the recorded requests.
        LocalServer.awaitMain(() -> videoAskedFor("/comment/list.json").contains("r1")
                && videoAskedFor("/recommend/video/about.json").contains("r1"));
        // Ids join in request order, so "v1 r1" means exactly one request per video, v1 first.
        assertEquals("v1 r1", videoAskedFor("/comment/list.json"));
        assertEquals("v1 r1", videoAskedFor("/recommend/video/about.json"));
        PlayerDetailsFragment fragment = (PlayerDetailsFragment) page.getSupportFragmentManager().findFragmentByTag("PlayDetailsFragmentTag");
        assertEquals("r1", fragment.getPlayerDetailsCooperation().getDataCenter().getCurrentVideo().getVideoId());
        String shown = texts(details(page));
        // The related header and comment count still lead, followed by "Next one", since the
        // server returns the same recommendations for r1.
        assertTrue(shown, shown.startsWith("[Related][Comments 2][Next one]"));
    }

    @Test
    public void aRecommendedChannelShowsItsSubscribers() throws Exception {
        // Appends a topic item with 12 visits and 34 subscribers after the two videos.
        related = medias(media("r1", "Next one"), media("r2", "Next two"), "{\"videoId\":\"t1\",\"type\":\"topic\","
                + "\"basic\":{\"title\":\"Cats club\"},\"stat\":{\"channelVisitNum\":\"12\",\"subscriberNum\":\"34\"}}");
        String shown = texts(details(openFromCard()));
        assertTrue(shown, shown.contains("[Cats club]") && shown.contains("[34人订阅]"));
    }

    @Test
    public void aCommentTappedOpensItsReplies() throws Exception {
        PlayerActivityV2 page = openFromCard();
        // Throws a NullPointerException if "Nice shot" is not shown or nothing above it is
        // clickable.
        shownAs(details(page), "Nice shot").performClick();

        LocalServer.awaitMain(() -> texts(details(page)).contains("[Agreed]"));
        // The reply request must name both the tapped comment c1 and the video v1.
        JSONObject asked = new JSONObject(sent("/comment/reply/list.json").body).getJSONObject("params");
        assertEquals("c1", asked.getString("cmtId"));
        assertEquals("v1", asked.getString("videoId"));
        String shown = texts(details(page));
        assertTrue(shown, shown.contains("[Replies][Close]") && shown.contains("[Agreed]"));
    }

    @Test
    public void aSignedInUsersCommentsAreSentOneAfterTheOtherAndListedFirst() throws Exception {
        PlayerActivityV2 page = openFromCard();
        // Sets the shared user singleton to a verified u9; the finally block logs out so later
        // tests start signed out.
        KgUserInfo.getInstance().setUserId("u9");
        KgUserInfo.getInstance().setVerified(true);
        try {
            // The comment list is taken as the ListView above a comment before posting, so every
            // later poll reads the same adapter.
            ListView comments = listHolding(shownAs(details(page), "Nice shot"));
            for (String comment : new String[]{"My first comment", "My second comment"}) {
                // The hint inside the comment input bar opens an input dialog; the newest dialog's
                // first edit field and first button are then used.
                shownAs(shownWithId(details(page), R.id.comment_input_area), "Say something…").performClick();
                View inputs = ShadowDialog.getLatestDialog().getWindow().getDecorView();
                ((EditText) find(inputs, EditText.class)).setText(comment);
                find(inputs, Button.class).performClick();
                // Waits until the server's id for this comment heads the list (c9 for the first,
                // c10 for the second), so the second comment is posted only after the first is
                // listed.
                LocalServer.awaitMain(() -> listed(comments).startsWith(comment.contains("first") ? "c9" : "c10"));
            }
            // New comments go on top, newest first, ahead of the loaded c1 and c2.
            assertEquals("c10 c9 c1 c2", listed(comments));
            assertEquals("v1 v1", videoAskedFor("/comment/add.json"));
            List<String> sentComments = new ArrayList<>();
            for (LocalServer.Request request : server.requests()) {
                if (request.path.endsWith("/comment/add.json")) {
                    sentComments.add(new JSONObject(request.body).getJSONObject("params").getString("comment"));
                }
            }
            // Both texts reach the server in the order typed.
            assertEquals("[My first comment, My second comment]", sentComments.toString());
        } finally {
            KgUserInfo.getInstance().logout();
        }
    }

    @Test
    public void theShareLinkTheServerGivesIsCopied() throws Exception {
        PlayerActivityV2 page = openFromCard();
        // The search is limited to the visible input bar, so any other "Share" text on the page is
        // not picked.
        shownAs(shownWithId(details(page), R.id.comment_input_area), "Share").performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        // Taps the copy-link channel in the share panel.
        panel.getWindow().getDecorView().findViewById(R.id.share_link).performClick();

        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // Polls until the copied link lands, which follows the share config reply.
        LocalServer.awaitMain(clipboard::hasPrimaryClip);
        // The copy-link channel stamps its source (9) into the link.
        assertEquals("https://share.example/v/v1?from=9", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The share config is asked for the video being played.
        assertEquals("v1", new JSONObject(sent("/share/config.json").body).getJSONObject("params").getString("videoId"));
        // The panel closes once the link is copied.
        assertFalse(panel.isShowing());
    }

    @Test
    public void aVideoWhoseCountsAreEmptyOpensTheSharePanel() throws Exception {
        // Replaces the up and down counts with empty strings; the test passes only if the share
        // panel still opens.
        PlayerActivityV2 page = openFromCard(media("v1", "First").replace("\"upNum\":\"5\",\"downNum\":\"0\"", "\"upNum\":\"\",\"downNum\":\"\""));
        shownAs(shownWithId(details(page), R.id.comment_input_area), "Share").performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theFirstTapOnAWeChatFriendSharesToWeChat() throws Exception {
        PlayerActivityV2 page = openFromCard();
        shownAs(shownWithId(details(page), R.id.comment_input_area), "Share").performClick();
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View[] weChatFriend = new View[1];
        // The channel is polled for because it may show later; the one-slot array carries the
        // found view out of the lambda, which cannot assign a local.
        LocalServer.awaitMain(() -> (weChatFriend[0] = shownAs(panel, page.getString(R.string.kg_share_wx_friend))) != null);
        weChatFriend[0].performClick();

        // The share goes on once the share config is in; WeChat is not installed here.
        LocalServer.awaitMain(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(1, UserStatisticTracker.getCurrentSourceType()); // 1: a WeChat friend, 2: moments
        assertEquals(page.getString(R.string.weixin_dialog_msg_no_weixin_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCommentLikedAndUnlikedSendsEachStateAndCountsIt() throws Exception {
        PlayerActivityV2 page = openFromCard();
        // The comment card is the text view's parent; its like count view is found inside it.
        View card = (View) shownAs(details(page), "Nice shot").getParent();
        TextView likes = card.findViewById(R.id.comment_support_txt);

        likes.performClick();
        // Waits until the server has recorded exactly one like request.
        LocalServer.awaitMain(() -> likesSent().size() == 1);
        assertEquals("1", likes.getText().toString());
        assertTrue(likes.isSelected());
        // The card handler drops a second tap within 200 ms.
        Thread.sleep(250);
        // The second tap, after the pause, takes the like back.
        likes.performClick();
        LocalServer.awaitMain(() -> likesSent().size() == 2);
        assertEquals("0", likes.getText().toString());
        assertFalse(likes.isSelected());
        // "1" likes comment c1 of video v1, "-1" takes the like back.
        assertEquals("[c1 v1 1, c1 v1 -1]", likesSent().toString());
    }

    /**
     * Lists each comment like request as "cmtId videoId op" in recorded order; a body that is not
     * the expected JSON fails the test through an AssertionError.
     */
    private List<String> likesSent() {
        List<String> likes = new ArrayList<>();
        for (LocalServer.Request request : server.requests()) {
            if (request.path.endsWith("/comment/up.json")) {
                try {
                    JSONObject params = new JSONObject(request.body).getJSONObject("params");
                    likes.add(params.getString("cmtId") + " " + params.getString("videoId") + " " + params.getString("op"));
                } catch (JSONException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return likes;
    }

    private static ListView listHolding(View view) {
        // Climbs parents until it reaches a ListView; a view with no ListView above it ends in a
        // NullPointerException.
        while (!(view instanceof ListView)) {
            view = (View) view.getParent();
        }
        return (ListView) view;
    }

    /** The first view of a type, or null. */
    private static View find(View view, Class<?> type) {
        // Checks the view itself before its children, in depth-first pre-order.
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown view with an id, or null. */
    private static View shownWithId(View view, int id) {
        // A hidden view prunes its whole subtree, unlike texts(), which looks inside hidden
        // groups.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownWithId(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The videoId each request to path sent, in order. */
    private String videoAskedFor(String path) {
        StringBuilder ids = new StringBuilder();
        for (LocalServer.Request request : server.requests()) {
            if (request.path.endsWith(path)) {
                try {
                    // Puts a space only between ids, so one request gives "v1" and two give "v1
                    // r1".
                    ids.append(ids.length() == 0 ? "" : " ")
                            .append(new JSONObject(request.body).getJSONObject("params").getString("videoId"));
                } catch (JSONException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return ids.toString();
    }

    /** The clickable view that shows text, or null. */
    private static View shownAs(View view, String text) {
        // Compares characters with contentEquals, so styled text with the same characters still
        // matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View clickable = view;
            // Climbs from the matching text to the nearest clickable view, itself included. If
            // none is clickable the match yields null and the search goes on through later
            // siblings.
            while (clickable != null && !clickable.isClickable()) {
                clickable = (View) clickable.getParent();
            }
            return clickable;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownAs(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theUploadersRowOpensTheirUserPage() throws Exception {
        // The welcome page registers the app's modules before any video can be opened.
        ModuleRegistry.getInstance().registerListeners();
        // Opens the default card after the modules are registered.
        PlayerActivityV2 page = openFromCard();
        // Taps the uploader row in the details header.
        details(page).findViewById(R.id.detail_user_info_ly).performClick();

        // The user page is started from the play page, so the intent is read from that page's
        // shadow.
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(SimpleFragmentActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<SimpleFragmentActivity> controller = Robolectric.buildActivity(SimpleFragmentActivity.class, started).setup();
        opened.add(controller);
        Activity userPage = controller.get();
        // Both the user's home and video requests must be recorded before their params are read.
        LocalServer.awaitMain(() -> sent("/user/home.json") != null && sent("/user/videos.json") != null);
        // u1 comes from the card's user field.
        assertEquals("u1", new JSONObject(sent("/user/home.json").body).getJSONObject("params").getString("userId"));
        assertEquals("u1", new JSONObject(sent("/user/videos.json").body).getJSONObject("params").getString("userId"));
        // Ann is the card's nickName, expected as the first text on the user page.
        assertTrue(texts(userPage.getWindow().getDecorView()).startsWith("[Ann]"));
    }

    @Test
    public void theFormerDetailsPageListsTheRecommendationsAndThenTheComments() throws Exception {
        // The page the setting "bobo.new.details" (on by default) turns off: one list, the
        // recommended videos and then the comments.
        View details = openFormerPage(0);
        // On the former page one list holds the two recommended videos, then the two comments.
        assertEquals("r1 r2 c1 c2", listed(details.findViewById(R.id.player_details_refresh_list_view)));
        assertTrue(texts(details).startsWith("[Ann]"));
    }

    /** Opens video v1 on the former details page, with the model's source set to source; returns its details. */
    private View openFormerPage(int source) throws Exception {
        // Turns the setting off and resets the cached value so that FeedUiConfig reads it again;
        // finally turns it back on and resets it so later tests see the default page.
        PreferenceStore.getInstance().putBoolean("bobo.new.details", false);
        FeedUiConfig.resetNewDetails();
        try {
            List<BbMediaItem> items = FeedCardParser.parseAvailableMediaList(medias(media("v1", "First")));
            Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
            VideoModel model = CardEventHandler.createVideoModel(feed, false, items.get(0));
            // The source is set on the model before launch; the refresh test passes 9, which makes
            // the page ask for the video again.
            model.setStatisticFromSource(source);
            PlayerLauncher.startPlayer(feed, model);
            ActivityController<PlayerActivityV2> controller =
                    Robolectric.buildActivity(PlayerActivityV2.class, shadowOf(feed).getNextStartedActivity()).setup();
            opened.add(controller);
            View details = details(controller.get());
            ListView list = details.findViewById(R.id.player_details_refresh_list_view);
            // endsWith leaves room for any id listed ahead of these four.
            LocalServer.awaitMain(() -> listed(list).endsWith("r1 r2 c1 c2"));
            return details;
        } finally {
            PreferenceStore.getInstance().putBoolean("bobo.new.details", true);
            FeedUiConfig.resetNewDetails();
        }
    }

    @Test
    public void aFavoriteMadeElsewhereCountsOnceOnTheFormerDetailsPage() throws Exception {
        ViewGroup input = openFormerPage(0).findViewById(R.id.comment_input_area);
        // The input bar's third child shows the favorite count, 0 at first.
        assertEquals("0", ((TextView) input.getChildAt(2)).getText().toString());

        // Checked right after the post with no wait, so the page must update its count while the
        // event is posted on the default bus.
        EventBus.getDefault().post(new FavoriteEvent(true, "v1"));
        assertEquals("1", ((TextView) input.getChildAt(2)).getText().toString());
    }

    @Test
    public void aRefreshedVideoWithoutItsUploaderStillShowsOnTheFormerDetailsPage() throws Exception {
        // Source 9 has the page ask the server for the video again; this time it comes without a user.
        videoInfo = "{\"code\":\"A0000\",\"data\":{\"medias\":[{\"videoId\":\"v1\",\"type\":\"video\","
                + "\"basic\":{\"videoId\":\"v1\",\"title\":\"First again\"},\"stat\":{\"commentNum\":\"2\"}}]}}";
        // Source 9 makes the page request /video/infos.json, which now returns the video without a
        // user block.
        View details = openFormerPage(9);
        // The refreshed title must replace the card's, showing the page kept rendering without an
        // uploader.
        LocalServer.awaitMain(() -> sent("/video/infos.json") != null && texts(details).contains("[First again]"));
    }

    /** The ids of the videos and comments a list holds, in order. */
    private static String listed(ListView list) {
        StringBuilder ids = new StringBuilder();
        // A missing adapter yields an empty string; the adapter is checked again on each step.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof CardDataItemForMain) {
                CardDataItemForMain card = (CardDataItemForMain) item;
                // A comment card gives its comment id and a video card its media id; an item with
                // neither is skipped.
                String id = card.getCommentBean() != null ? card.getCommentBean().getCmtId()
                        : card.getMediaItem() != null ? card.getMediaItem().getMediaId() : null;
                if (id != null) {
                    ids.append(ids.length() == 0 ? "" : " ").append(id);
                }
            }
        }
        return ids.toString();
    }
}
