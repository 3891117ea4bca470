/*
 * Turns the page's parsed link into one of three GET requests to the game server and passes each
 * answer back to the page. Callers set the link with setSchemeResult, and may set the game,
 * version and source with setParams, before calling loadData or checkUnlock. Both methods stop
 * early when the link is missing or not ok. The shared request method builds the query from the
 * link and these fields, unwraps the data object and gives its JSON text to a per-call Answer.
 */
package ol;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import app.api.UrlConfig;
import oo.PageConfig;
import tv.yixia.bbgame.model.InviteDetail;
import tv.yixia.bbgame.model.SchemeResult;
import tv.yixia.bbgame.model.UnLockProp;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import utils.JsonUtils;

/**
 * Presenter of the invite page: asks the game server for the invitation ("invite" links) or the
 * unlock request ("unlock" links) that the link names, and whether an unlock went through, and
 * hands the answers to the page. Answers come as {"data": {...}}.
 */
public class FollowSelectListener {

    static final String INVITE_DETAIL_URL = UrlConfig.DefaultApiHost + "v1/game/invite/detail.json";
    static final String UNLOCK_PROP_URL = UrlConfig.DefaultApiHost + "v1/game/unlock/prop.json";
    static final String UNLOCK_CHECK_URL = UrlConfig.DefaultApiHost + "v1/game/unlock/check.json";

    private static final String TAG = "InvitePresenter";

    private final PageConfig page;
    /**
     * These defaults are sent when setParams is never called; gameId is used only when the link
     * carries no game id of its own.
     */
    private String gameId = "0";
    private String version = "0";
    private String from = "";
    /**
     * Must be set before loadData or checkUnlock. request reads it without a null check, so it is
     * reached only after those guards.
     */
    private SchemeResult schemeResult;

    public FollowSelectListener(Context context, PageConfig page) {
        this.page = page;
    }

    public void setParams(String gameId, String version, String from) {
        this.gameId = gameId;
        this.version = version;
        this.from = from;
    }

    public void setSchemeResult(SchemeResult schemeResult) {
        this.schemeResult = schemeResult;
    }

    public SchemeResult getSchemeResult() {
        return schemeResult;
    }

    /** Loads the card the link names; a link that could not be read shows the retry tip. */
    public void loadData() {
        if (schemeResult == null || !schemeResult.isOk) {
            page.onError(TAG, new IllegalArgumentException("the link could not be read"));
            return;
        }
        // Any other page value, including null, loads the invitation card.
        final boolean unlock = TextUtils.equals(schemeResult.page, "unlock");
        request(unlock ? UNLOCK_PROP_URL : INVITE_DETAIL_URL, new Answer() {
            @Override
            void onData(String data) {
                if (unlock) {
                    page.showUnlockProp(JsonUtils.fromJson(data, UnLockProp.class));
                } else {
                    page.showInviteDetail(JsonUtils.fromJson(data, InviteDetail.class));
                }
            }
        });
    }

    /** Asks whether the prop is unlocked now (after a login): {"pass": true} opens it. */
    public void checkUnlock() {
        if (schemeResult == null || !schemeResult.isOk) {
            page.onCheckResult(false);
            return;
        }
        request(UNLOCK_CHECK_URL, new Answer() {
            @Override
            void onData(String data) throws Exception {
                page.onCheckResult(new JSONObject(data).optBoolean("pass"));
            }
        });
    }

    /**
     * Null propId and userId are sent as empty strings. Requests are tagged with TAG so they can
     * be identified as a group.
     */
    private void request(String url, final Answer answer) {
        NetGo.<String>get(url)
                .addParams("gameId", schemeResult.gameId == null ? gameId : schemeResult.gameId)
                .addParams("version", version)
                .addParams("from", from)
                .addParams("propId", schemeResult.propId == null ? "" : schemeResult.propId)
                .addParams("inviteUid", schemeResult.userId == null ? "" : schemeResult.userId)
                .tag(TAG)
                .enqueue(new StringCallback() {
                    @Override
                    public void onSuccess(NetResponse<String> response) {
                        try {
                            JSONObject body = new JSONObject(response.getBody());
                            // An answer without a data object shows its message instead. For
                            // example, {"msg":"expired"} shows the tip "expired", while {} reports
                            // "no data" as an error.
                            JSONObject data = body.optJSONObject("data");
                            if (data == null) {
                                String msg = body.optString("msg");
                                if (TextUtils.isEmpty(msg)) {
                                    page.onError(TAG, new IllegalStateException("no data"));
                                } else {
                                    page.showTip(msg);
                                }
                                return;
                            }
                            // The data object is written back to text, so each Answer parses only
                            // the inner object.
                            answer.onData(data.toString());
                        } catch (Exception e) {
                            page.onError(TAG, e);
                        }
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        // Any transport failure shows the same network error, whatever the call
                        // was.
                        page.showNetworkError();
                    }
                });
    }

    /**
     * onData may throw because request wraps every call in a catch that reports to the page.
     */
    private abstract static class Answer {
        abstract void onData(String data) throws Exception;
    }
}
