/*
 * Fetches play info for an uploaded video by its id and, on success, attaches the first parsed
 * media item to the matching card in a list adapter. requestPlayUrl posts the video id and hands
 * the feed, adapter, list and position to a PlayUrlCallback. The callback updates anything only
 * when it was given a list whose context is still alive. It then either rebinds the visible card
 * view directly or asks the adapter to refresh that row.
 */
package app.friends;

import android.text.TextUtils;

import app.api.UrlConfig;
import app.feed.FeedCardParser;
import com.mirovex.v3.model.media.BbMediaItem;
import com.pelteno.recyclerview.LRecyclerView;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.MainCardAdapter2;
import com.kg.v1.card.view.MainCardView;
import com.kg.v1.friends.user.base.LoginChecker;
import com.kg.v1.index.follow.FollowCardFinder;
import com.yixia.upload.entities.VSUploadEntity;

import java.util.HashMap;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

import video.yixia.tv.lab.logger.DebugLog;

public class PlayUrlLoader {

    /**
     * Joined with the list position to tag each request, so requests for different positions get
     * different tags.
     */
    public static final String TAG = "tag_requestvideoplayurl";

    /**
     * Sends the video id under the "videoIds" key; the callback receives the same feed, adapter,
     * list and position.
     */
    public static void requestPlayUrl(VSUploadEntity feed,
            MainCardAdapter2 pAdapter, LRecyclerView pRecyclerView, int pPosition) {
        HashMap<String, String> map = new HashMap<>();
        map.put("videoIds", feed.getVideoId());
        NetGo.post(UrlConfig.VideoApiUrls.VideoInfosUrl)
                .addObjectParams(map).tag(TAG + pPosition).requestType(0).enqueue(new PlayUrlCallback(feed,
                pAdapter, pRecyclerView, pPosition));
    }

    public static class PlayUrlCallback extends StringCallback {
        private VSUploadEntity feed;
        private MainCardAdapter2 adapter;
        private LRecyclerView recyclerView;
        private int position;

        /**
         * With this constructor the list stays null, so onSuccess only logs and changes no card.
         */
        public PlayUrlCallback(VSUploadEntity feed) {
            this.feed = feed;
        }

        /**
         * The list also stays null here, so onSuccess skips the update.
         */
        public PlayUrlCallback(VSUploadEntity feed, MainCardAdapter2 adapter) {
            this.feed = feed;
            this.adapter = adapter;
        }

        public PlayUrlCallback(VSUploadEntity feed, MainCardAdapter2 adapter,
                LRecyclerView recyclerView, int position) {
            this.feed = feed;
            this.adapter = adapter;
            this.recyclerView = recyclerView;
            this.position = position;
        }

        @Override
        public void onSuccess(NetResponse<String> response) {
            if (DebugLog.isDebug()) {
                DebugLog.d("Test===", "onSuccess" + response);
            }
            // Every update needs a list whose context is still alive, so a response arriving after
            // the screen is gone is ignored.
            if (recyclerView != null && LoginChecker.isContextAlive(recyclerView.getContext())) {
                BbMediaItem bbMediaItem = FeedCardParser.parseFirstMedia(response == null ? null : response.getBody());
                CardDataItemForMain item = null;
                if (adapter != null) {
                    item = adapter.findItemById("file://" + feed.getFilePath());
                }
                // The card changes only when a card was found and the parsed media has a non-empty
                // id, so an empty or unparsable body leaves it untouched.
                if (item != null && bbMediaItem != null && !TextUtils.isEmpty(bbMediaItem.getMediaId())) {
                    // Records the list position as the media item's statistic source.
                    bbMediaItem.setStatisticFromSource(position);
                    item.setMediaItem(bbMediaItem);
                    MainCardView view = FollowCardFinder.findCardInRecycler(recyclerView, item);
                    // A card on screen is rebound in place; otherwise the adapter refreshes the
                    // row at the item's index, so the change appears when the row is next bound.
                    if (view != null) {
                        view.setData(item);
                    } else {
                        adapter.notifyItemChanged(adapter.getDataList().indexOf(item));
                    }
                }
            }
        }

        @Override
        public void onFailure(NetException pException) {
            if (DebugLog.isDebug()) {
                DebugLog.d("Test===", "onFailure" + pException.toString());
            }
        }
    }
}
