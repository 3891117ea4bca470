/*
 * Turns clicks on feed cards into navigation, playback and stats reporting. Card views pass a
 * CardEventParams carrying the event type, two int arguments, an optional extra object and the
 * card view. onItemClick casts and forwards to dispatchEvent, which drops taps within 200 ms of
 * the previous accepted one and then routes each event type to one handler. Many handlers are
 * empty protected hooks that only do work when overridden. The others open activities through
 * UserBaseSwipeActivity, SchemeNavigator and the detail activities, or build player models with
 * the static PlayParams factories at the bottom. The dialog field is shared between
 * openPluginShot, its delayed dismiss tasks and onDestroy.
 */
package com.app.ui.card;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.kg.v1.card.view.AbsPlayerCardItemView;
import com.app.v1.deliver.StatisticsReporter;
import app.feed.FeedCardParser;
import app.feed.PlayCardBuilder;
import app.friends.BbFriendsUtils;
import app.hooks.FragmentStack;
import app.scheme.SchemeNavigator;
import app.adolescent.AdolescentModeHelper;
import component.ComponentManager;
import plugin.BoValuePlugin;
import appcontext.AppContextHolder;
import com.mirovex.ads.model.AdBean;
import com.mirovex.v3.model.MediaUtils;
import com.mirovex.v3.model.comment.CommentBean;
import com.mirovex.v3.model.comment.ReplyBean;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaUser;
import com.mirovex.v3.model.media.BbMediaUserDetails;
import com.pelteno.card.CardConfig;
import com.pelteno.card.CardDataItem;
import com.pelteno.card.CardItemHandler;
import com.pelteno.prompt.PromptManager;
import com.daldevik.friends.FriendsDataFragment;
import com.daldevik.simpleplayer.PlayParams;
import com.kg.east.NewsChannelConfig;
import com.kg.v1.channel.ChannelHelper;
import com.kg.v1.eventbus.EastEvent;
import com.kg.v1.friends.BbFriendDetailsActivity;
import com.kg.v1.friends.FriendsManager;
import com.kg.v1.friends.user.base.UserBaseSwipeActivity;
import com.kg.v1.index.IndexHelper;
import com.kg.v1.model.FollowSelectListener;
import com.kg.v1.model.PageConfig;
import com.kg.v1.news.BbNewsDetailsActivity;
import com.kg.v1.news.photo.PhotoDetailActivity;
import com.kg.v1.player.model.VideoModel;
import com.kg.v1.webview.WebViewLauncher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.thread.UIHandlerUtils;

/**
 * Implements CardConfig, so card adapters can hand it clicks, ask for the attached fragment and
 * release it through onDestroy.
 */
public class CardEventHandler implements CardConfig {

    /**
     * Wall-clock time in milliseconds of the last event that dispatchEvent accepted. It starts at
     * 0, so the first click always passes the debounce.
     */
    private long lastClickTime;
    /**
     * Audio request dialog returned by BbFriendsUtils.showAudioRequestDialog in openPluginShot. It
     * is cleared either by onDestroy or by the one-second dismiss task posted from that request's
     * callback.
     */
    private Dialog dialog;

    /**
     * A CardDataItem that is not a CardDataItemForMain, or params that are not CardEventParams,
     * fail here with a ClassCastException before any handling.
     */
    @Override
    public void onItemClick(CardDataItem dataItem, CardItemHandler eventParams) {
        dispatchEvent((CardDataItemForMain) dataItem, (CardEventParams) eventParams);
    }

    /**
     * Context used by every navigation call. With the Fragment constructor it is whatever the
     * fragment returned from getActivity() at construction time.
     */
    protected Activity activity;
    protected Fragment fragment;

    /**
     * Leaves fragment null, so getAttachFragment returns null for handlers built this way.
     */
    public CardEventHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * The fragment must be non-null. Its host activity is read once here and is not refreshed if
     * the fragment is later re-attached.
     */
    public CardEventHandler(Fragment fragment) {
        this.fragment = fragment;
        this.activity = this.fragment.getActivity();
    }

    @Override
    public Fragment getAttachFragment() {
        return this.fragment;
    }

    /**
     * Dismisses a still-visible audio request dialog so it does not outlive the screen, and drops
     * the reference in every case.
     */
    @Override
    public void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * Debounces, then routes by event type through a chain of equality checks; the first matching
     * branch wins and unmatched types fall to onDefaultEvent. Handlers run synchronously on the
     * caller's thread.
     */
    public void dispatchEvent(CardDataItemForMain dataItem, CardEventParams eventParams) {

        // Rejects an event less than 200 ms after the last accepted one. Example: accepted at
        // 1000, tap at 1150 gives a difference of 150 and is dropped without updating
        // lastClickTime, while a tap at 1250 gives 250 and passes. If the clock moves backwards
        // the first test fails, so the tap is processed instead of being blocked.
        if (System.currentTimeMillis() >= lastClickTime && System.currentTimeMillis() - lastClickTime < 200) {
            if (DebugLog.isDebug()) {
                DebugLog.w("cardEvent", "ignore, because click too fast");
            }
            return;
        }
        // Only accepted events move the window, so a burst of dropped taps cannot keep extending
        // it.
        lastClickTime = System.currentTimeMillis();
        CardEvent cardEvent = eventParams.getEvent();
        if (CardEvent.SquarePlay == cardEvent) {
            playSquareVideo(dataItem, eventParams);
        } else if (CardEvent.Play == cardEvent) {  //播放
            onPlay(dataItem, eventParams);
        } else if (CardEvent.NewsDetails == cardEvent) {
            openNewsDetails(dataItem, eventParams);
        } else if (CardEvent.FriendDetails == cardEvent) {
            openFriendDetails(dataItem, eventParams);
        } else if (CardEvent.NewsPicSetDetails == cardEvent) {
            openPhotoDetails(dataItem, eventParams);
        } else if (CardEvent.JumpDetails == cardEvent) {
            onJumpDetails(dataItem, eventParams);
        } else if (CardEvent.CardEvent_enter_Topic_Page == cardEvent) {
            openTopicPage(dataItem, eventParams);
        } else if (CardEvent.CardEvent_enter_user_channel_Page == cardEvent) {
            openUserChannel(dataItem, eventParams);
        } else if (CardEvent.CardEvent_enter_user_channel_list_all_Page == cardEvent) {
            openUserChannelList(dataItem, eventParams);
        } else if (CardEvent.CardEvent_enter_user_channel_management_Page == cardEvent) {
            openUserChannelManagement(dataItem, eventParams);
        } else if (CardEvent.CardEvent_enter_channel_list_Page == cardEvent) {
            openChannelList(dataItem, eventParams);
        } else if (CardEvent.CANCEL_AUTO_PLAY == cardEvent) {
            onCancelAutoPlay();
        } else if (CardEvent.ShowUserInfo == cardEvent) {
            onShowUserInfo(dataItem, eventParams);
        } else if (CardEvent.BlockMore == cardEvent) {
            // The card's expanded state, not the event parameters, picks which hook runs.
            if (dataItem.isExpanded()) {
                onBlockMoreShown();
            } else {
                onBlockMoreHidden();
            }
        } else if (CardEvent.ShowDetailAdWebView == cardEvent) {
            onAdWebView(dataItem, eventParams);
        } else if (CardEvent.COMMENT_DISPLAY_DETAILS == cardEvent) {
            onCommentDetails(dataItem, eventParams);
        } else if (CardEvent.COMMENT_DISPLAY_REPLY == cardEvent) {
            onCommentReplyDisplay(dataItem);
        } else if (CardEvent.COMMENT_DELETE == cardEvent) {
            onCommentDelete(dataItem, eventParams);
        } else if (CardEvent.COMMENT_SHARE == cardEvent) {
            onCommentShare(dataItem);
        } else if (CardEvent.COMMENT_REPLY == cardEvent) {
            onCommentReply(dataItem, eventParams);
        } else if (CardEvent.COMMENT_REPLY_REPLY == cardEvent) {
            onCommentReplyReply(dataItem, eventParams);
        } else if (CardEvent.COMMENT_SUPPORT == cardEvent || CardEvent.COMMENT_CANCEL_SUPPORT == cardEvent) {
            onCommentSupport(dataItem, eventParams);
        } else if (CardEvent.COMMENT_ADD == cardEvent) {
            onCommentAdd(dataItem);
        } else if (CardEvent.SHOW_ANSWER_INTERACTIVE_LAYER == cardEvent) {
            playSquareVideo(dataItem, eventParams);
            onShowAnswerLayer(dataItem, eventParams);
        } else if (CardEvent.CommentShow == cardEvent) {
            onCommentShow(dataItem);
        } else if (CardEvent.SELECT_ITEM == cardEvent) {
            onSelectItem(dataItem);
        } else if (CardEvent.UN_SELECT_ITEM == cardEvent) {
            onUnselectItem(dataItem);
        } else if (CardEvent.CLICK_FOLLOW_USER == cardEvent) {
            onFollowUser(dataItem, eventParams);
        } else if (CardEvent.CardEvent_subscribe_user_channel == cardEvent) {
            onSubscribeUserChannel(dataItem, eventParams);
        } else if (CardEvent.CHANGE_VOLUME == cardEvent) {
            onVolumeChange();
        } else if (CardEvent.SEND_COMMENT == cardEvent) {
            onSendComment(dataItem, eventParams);
        } else if (CardEvent.CLICK_INVITE_USER == cardEvent) {
            onInviteUser(dataItem, eventParams);
        } else if (CardEvent.SHOW_CONTACT == cardEvent) {
            onShowContact(dataItem, eventParams);
        } else if (CardEvent.SCHEME_JUMP == cardEvent) {
            openSchemeJump(dataItem, eventParams);
        } else if (CardEvent.cardEvent_removeMe == cardEvent) {
            onRemoveMe(dataItem, eventParams);
        } else if (CardEvent.CardEvent_enter_music_home == cardEvent) {
            openMusicHome(dataItem, eventParams);
        } else if (CardEvent.CardEvent_enter_plugin_shot == cardEvent) {
            openPluginShot(dataItem, eventParams);
        } else if (CardEvent.CardEvent_enter_plugin_draft == cardEvent) {
            onEnterPluginDraft(dataItem, eventParams);
        } else if (CardEvent.cardEvent_seekVideo == cardEvent) {
            // Only arg1 reaches the hook, and it becomes the percent argument of onSeekVideo.
            onSeekVideo(eventParams.getArg1());
        } else if (cardEvent == CardEvent.EDIT_CARD) {
            onEditCard(dataItem,eventParams);
        } else if (cardEvent == CardEvent.CardEvent_BANNER_CLOSE) {
            onBannerClose(dataItem,eventParams);
        } else if (cardEvent == CardEvent.CardEvent_Feed_Click_bodan){
            onFeedBodanClick(dataItem,eventParams);
        }else if(cardEvent == CardEvent.CardEvent_update_pending_cache_count){
            onPendingCacheCountUpdate(dataItem,eventParams);
        }else if(cardEvent == CardEvent.CardEvent_download){
            onDownload(dataItem,eventParams);
        }else if(cardEvent == CardEvent.CardEvent_Ad_Video_Start){
            onAdVideoStart(dataItem,eventParams);
        }else {
            onDefaultEvent(dataItem, eventParams);
        }
    }

    /**
     * Needs a media item. The channel name comes from a String extra and falls back to an empty
     * string. The item title has its highlight markers stripped before being passed as the page
     * title.
     */
    protected void openChannelList(CardDataItemForMain dataItem, CardEventParams eventParams) {
        if (dataItem.getMediaItem() == null) return;
        String channelName = "";
        if (eventParams.getExtra() != null && eventParams.getExtra() instanceof String) {
            channelName = (String)eventParams.getExtra();
        }
        UserBaseSwipeActivity.openChannelListPage(activity,channelName, dataItem.getMediaItem().getMediaId(), BbFriendsUtils.stripHighlightMarkers(dataItem.getMediaItem().getTitle()),true);
    }

    /**
     * Does nothing here. The download, ad start, pending-cache and draft events reach these hooks
     * from dispatchEvent and only have an effect when a subclass overrides them.
     */
    protected void onDownload(CardDataItemForMain dataItem, CardEventParams eventParams) { }

    protected void onAdVideoStart(CardDataItemForMain dataItem, CardEventParams eventParams) {
    }

    protected void onPendingCacheCountUpdate(CardDataItemForMain dataItem, CardEventParams eventParams) {
    }

    protected void onEnterPluginDraft(CardDataItemForMain dataItem, CardEventParams eventParams) { }


    /**
     * Acts only when the extra is a String, which is opened as the web view URL with caching on.
     * The business type value is passed through unchanged.
     */
    private void openSchemeJump(CardDataItemForMain dataItem, CardEventParams eventParams) {
        if (eventParams != null && eventParams.getExtra() != null &&
                (eventParams.getExtra() instanceof String)) {
            new WebViewLauncher.Builder(activity)
                    .setUrl((String) eventParams.getExtra())
                    .setCacheEnabled(true)
                    .setBusinessType(4)
                    .build()
                    .start();
        }
    }


    /**
     * Receives every event type that no branch of dispatchEvent matched. It is empty here.
     */
    protected void onDefaultEvent(CardDataItemForMain dataItem, CardEventParams eventParams) {
    }

    protected void onRemoveMe(CardDataItemForMain dataItem, CardEventParams eventParams) { }

    protected void onInviteUser(CardDataItemForMain dataItem, CardEventParams eventParams){

    }
    protected void onShowContact(CardDataItemForMain dataItem, CardEventParams eventParams){

    }

    /**
     * Opens the music page only when the media item has an owner and a non-empty audio id.
     * Otherwise nothing happens.
     */
    protected void openMusicHome(CardDataItemForMain dataItem, CardEventParams eventParams){
        BbMediaItem item = dataItem.getMediaItem();
        if(item != null) {
            BbMediaUser owner = item.getBbMediaUser();
            String audioId = null;
            // The audio id sits three levels deep, wrapper to bound audio to basic info. Each
            // level is null-checked so a missing link leaves the id null instead of throwing.
            if(item.getBbFriendVideoWrapper() != null
                    && item.getBbFriendVideoWrapper().getBindAudio()  != null
                    &&  item.getBbFriendVideoWrapper().getBindAudio().getBasic() != null) {
                audioId =  item.getBbFriendVideoWrapper().getBindAudio().getBasic().getMediaId();
            }
            if (owner == null || TextUtils.isEmpty(audioId)) return;
            UserBaseSwipeActivity.openMusicPage(activity, owner, audioId, item.getMediaId(),true);
        }
    }

    /**
     * Fetches the bound audio behind a progress dialog and then launches the shooting plugin with
     * the music details. The plugin launches on both success and failure; failure just has no
     * download URL.
     */
    protected void openPluginShot(CardDataItemForMain dataItem, CardEventParams eventParams) {
        BbMediaItem item = dataItem.getMediaItem();
        if(item == null)
            return;
        String audioId = null;
        if(item.getBbFriendVideoWrapper() != null
                && item.getBbFriendVideoWrapper().getBindAudio()  != null
                &&  item.getBbFriendVideoWrapper().getBindAudio().getBasic() != null) {
            audioId =  item.getBbFriendVideoWrapper().getBindAudio().getBasic().getMediaId();
        }
        // With no audio id the method returns before any dialog or request is made.
        if(TextUtils.isEmpty(audioId)) return;

        // These values are copied into final locals because the anonymous callback below can only
        // capture effectively final variables.
        final String musicTitle = MediaUtils.getDisplayTitle(item);
        final int source = item.getStatisticFromSource();
        final String musicId = audioId;
        final String videoId = item.getMediaId();

        // Storing the returned dialog lets onDestroy and the delayed task below dismiss it.
        dialog = BbFriendsUtils.showAudioRequestDialog(activity, audioId , new StringCallback() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                // A null response or body gives a null parsed media, which is passed to
                // getAudioPlayUrl. A null URL result is later stored as an empty string.
                String musicDownloadUrl = MediaUtils.getAudioPlayUrl(response != null && response.getBody() != null
                        ? FeedCardParser.parseFirstAudioMedia(response.getBody()) : null);
                // Resets the friends manager before launching the plugin, on this path and on the
                // failure path alike.
                FriendsManager.getInstance().reset();
                // The plugin is looked up by its component key each time. When it is not
                // registered, nothing is launched and no dismiss task is scheduled from this
                // callback.
                BoValuePlugin plugin = (BoValuePlugin) ComponentManager.getInstance().getComponent("component.bobo.plugin.load");
                if (plugin != null){
                    Map<String,String> map = new HashMap<>();
                    map.put("musicID",musicId);
                    map.put("source",String.valueOf(source));
                    map.put("musicTitle",musicTitle == null? "":musicTitle);
                    // On success the map never holds nulls for title or URL; both are replaced by
                    // empty strings.
                    map.put("musicDownloadUrl",musicDownloadUrl == null ? "":musicDownloadUrl);
                    map.put("followedVid",videoId);
                    plugin.launch(activity,1,map);
                    // Keeps the dialog up for one second after launching so it covers the
                    // transition, then dismisses it on the UI handler.
                    UIHandlerUtils.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog is touched only if it still exists, is showing and the
                            // activity is alive. If onDestroy already ran, the null check skips
                            // it.
                            if (dialog != null && dialog.isShowing() && activity != null && !activity.isFinishing()){
                                dialog.dismiss();
                                dialog = null;
                            }
                        }
                    },1000);

                }

            }

            @Override
            public void onFailure(NetException e) {
                // A toast reports the failure, but the flow continues and still opens the plugin.
                PromptManager.getInstance().showToast(AppContextHolder.getContext(),"获取音乐失败");
                FriendsManager.getInstance().reset();

                BoValuePlugin plugin = (BoValuePlugin) ComponentManager.getInstance().getComponent("component.bobo.plugin.load");
                if (plugin != null){
                    Map<String,String> map = new HashMap<>();
                    map.put("musicID",musicId);
                    map.put("source",String.valueOf(source));
                    map.put("musicTitle",musicTitle == null? "":musicTitle);
                    // Unlike the success path, the URL key is stored with a null value rather than
                    // an empty string.
                    map.put("musicDownloadUrl",null);
                    map.put("followedVid",videoId);
                    plugin.launch(activity,1,map);
                    UIHandlerUtils.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog != null && dialog.isShowing() && activity != null && !activity.isFinishing()){
                                dialog.dismiss();
                                dialog = null;
                            }
                        }
                    },1000);

                }

            }
        });
    }


    /**
     * Resolves which user was tapped from the card type and opens that user's page. It also
     * reports clicks for comment cards.
     */
    protected void onShowUserInfo(CardDataItemForMain dataItem, CardEventParams eventParams) {
        // While adolescent monitoring is on, user pages are never opened from cards.
        if(AdolescentModeHelper.getInstance().isMonitoringEnabled()) {
            return;
        }
        // Square, message, gossip and Friends_Play cards carry a BbMediaUser. Each kind stores it
        // in a different place, and the nested checks below pick the right one.
        if (CardType.isSquareCardType(dataItem.getCardType()) || CardType.isMessageCardType(dataItem.getCardType()) || CardType.isGossipCardType(dataItem.getCardType())
                 || dataItem.getCardType() == CardType.Friends_Play) {
            BbMediaUser owner = null;
            // For gossip cards, arg1 selects which user on the card was tapped; see getGossipUser.
            if (CardType.isGossipCardType(dataItem.getCardType())) {
                owner = getGossipUser(dataItem, eventParams);
            } else if (CardType.isMessageCardType(dataItem.getCardType())) {
                // Message cards prefer the single user on the page config and fall back to the
                // first entry of its user list. An empty or null list leaves owner null.
                FollowSelectListener model = dataItem.getImageModel();
                if (model != null && model.getPageConfig() != null) {
                    PageConfig msg = model.getPageConfig();
                    owner = msg.getUser();
                    if (owner == null) {
                        List<BbMediaUser> users = msg.getUserList();
                        if (users != null && users.size() > 0) {
                            owner = users.get(0);
                        }
                    }
                }
            } else {
                // Other cards use the media item's user, or the card's own media user when there
                // is no item.
                BbMediaItem item = dataItem.getMediaItem();
                owner = (item == null ? dataItem.getMediaUser() : item.getBbMediaUser());
            }
            // A null owner or empty user id silently ignores the tap.
            if (owner != null && !TextUtils.isEmpty(owner.getUserId())) {
                // The page opens only when this call returns true for the user id.
                if (FragmentStack.finishPreviousOfTypeByKey(owner.getUserId())){
                    boolean follow = dataItem.getMediaItem() != null && dataItem.getMediaItem().getBbMediaRelation() != null && dataItem.getMediaItem().getBbMediaRelation().getFollow();
                    UserBaseSwipeActivity.openUserPage(activity, owner, follow,false,false);
                }

            }
        } else if (dataItem.getCardType() == CardType.KgSearchVideoUser || dataItem.getCardType() == CardType.KgFollowUser ||
                dataItem.getCardType() == CardType.KgFollowUserTT
                || dataItem.getCardType() == CardType.KgUserFansTT
                || dataItem.getCardType() == CardType.KgFollowUserList
                || dataItem.getCardType() == CardType.KgRecommendUser ||
                dataItem.getCardType() == CardType.KgSearchUser || CardType.isAddressListCardType(dataItem.getCardType()) ||
                dataItem.getCardType() == CardType.FollowRecommendUser || dataItem.getCardType() == CardType.FollowRecommendUserFeed) {
            // These user-list card types carry full user details instead of a BbMediaUser and open
            // the details page.
            BbMediaUserDetails owner = dataItem.getMediaUserDetails();
            if (owner != null && !TextUtils.isEmpty(owner.getUserId()))
                if (FragmentStack.finishPreviousOfTypeByKey(owner.getUserId())) {
                    boolean follow = dataItem.getMediaItem() != null && dataItem.getMediaItem().getBbMediaRelation() != null && dataItem.getMediaItem().getBbMediaRelation().getFollow();
                    // For address-list cards, the follow state from the stat info relation
                    // replaces the one from the media item.
                    if (dataItem.getStatInfo() != null && dataItem.getStatInfo().getRelation() != null && CardType.isAddressListCardType(dataItem.getCardType())) {
                        follow = dataItem.getStatInfo().getRelation().getFollow();
                    }
                    UserBaseSwipeActivity.openUserDetailsPage(activity, owner, follow,false,false);

                }
        }  else if (dataItem.getCardType() == CardType.Comment || dataItem.getCardType() == CardType.CommentHot || dataItem.getCardType() == CardType.GodComment) {
            // Comment cards hold only loose user fields, so a BbMediaUser is assembled from them.
            // Comments that fail isValide are ignored.
            CommentBean comment = dataItem.getComment();
            if (comment == null || !comment.isValide()) return;
            BbMediaUser owner = new BbMediaUser();
            owner.setUserId(comment.getUserId());
            owner.setNickName(comment.getNickName());
            owner.setUserIcon(comment.getUserIcon());
            owner.setStatus(String.valueOf(comment.getStatus()));
            if (FragmentStack.finishPreviousOfTypeByKey(owner.getUserId())) {
                UserBaseSwipeActivity.openUserPage(activity, owner, false,false,false);
                StatisticsReporter.getInstance().reportClickUser(comment.getUserId(), 7);
            }
        } else if (dataItem.getCardType() == CardType.ChildComment) {
            // For child comments, arg1 tells the reply's target user apart from its author, who is
            // built from the reply's own fields.
            ReplyBean rpl = dataItem.getReply();
            if (rpl == null ) return;
            if(eventParams.getArg1() == 1) {   //点击的是回复的作者
                BbMediaUser replyUser = rpl.getReplyUser();
                if (replyUser == null || TextUtils.isEmpty(replyUser.getUserId())) return;
                if (FragmentStack.finishPreviousOfTypeByKey(replyUser.getUserId())) {
                    UserBaseSwipeActivity.openUserPage(activity, replyUser, false,false,false);
                    StatisticsReporter.getInstance().reportClickUser(replyUser.getUserId(), 7);
                }
            } else {  //点击的是评论区
                if (!rpl.isValide()) return;
                BbMediaUser owner = new BbMediaUser();
                owner.setUserId(rpl.getUserId());
                owner.setNickName(rpl.getNickName());
                owner.setUserIcon(rpl.getUserIcon());
                owner.setStatus(String.valueOf(rpl.getStatus()));
                if (FragmentStack.finishPreviousOfTypeByKey(owner.getUserId())) {
                    UserBaseSwipeActivity.openUserPage(activity, owner, false,false,false);
                    StatisticsReporter.getInstance().reportClickUser(owner.getUserId(), 7);
                }
            }
        }
    }

    /**
     * Returns the gossip user matching the tap position, or null. Every lookup is wrapped in a
     * catch, so a null anywhere in the chain or an index out of range gives null instead of
     * throwing.
     */
    private BbMediaUser getGossipUser(CardDataItemForMain dataItem, CardEventParams eventParams) {
        int index = eventParams.getArg1();
        BbMediaUser newsUser = null;
        // An index of -1 means the gossip's own user, whatever the card type.
        if (-1 == index) {
            try {
                newsUser = dataItem.getModelInfo().getGossip().getUser();
            } catch (Exception e) {
            }
        } else if (dataItem.getCardType() == CardType.CardType_Gossip_forUser) {
            try {
                newsUser = dataItem.getModelInfo().getGossip().getContent().getUsers().get(index);
            } catch (Exception e) {
            }
        } else if (dataItem.getCardType() == CardType.CardType_Gossip_forComment) {
            try {
                newsUser = dataItem.getModelInfo().getGossip().getContent().getCommentUser();
            } catch (Exception e) {
            }
        } else if (dataItem.getCardType() == CardType.CardType_Gossip_forOneVideo) {
            // Single-video gossip always uses the first video's user and ignores the index.
            try {
                newsUser = dataItem.getModelInfo().getGossip().getContent().getVideos().get(0).getUser();
            } catch (Exception e) {
            }
        }
        return newsUser;
    }

    /**
     * Reports the click, then opens the news detail page. Without a media item nothing happens.
     */
    protected void openNewsDetails(CardDataItemForMain dataItem, CardEventParams eventParams) {
        if (dataItem.getMediaItem() != null) {
            // Items whose statistic source is a news channel type get the news click report plus
            // an EastEvent posted on the default bus. All other items get the feed click report.
            if (NewsChannelConfig.isChannelType(dataItem.getMediaItem().getStatisticFromSource())) {
                StatisticsReporter.getInstance().reportNewsClick(dataItem.getMediaItem(), 0);
                EventBus.getDefault().post(new EastEvent(1));
            } else {
                StatisticsReporter.getInstance().reportFeedMediaClick(dataItem.getMediaItem(), 0);
            }
            BbNewsDetailsActivity.start(activity, dataItem.getMediaItem());
        }
    }

    /**
     * The tag comes from a String extra and defaults to empty. The page is opened first and the
     * topic click is reported afterwards.
     */
    protected void openTopicPage(CardDataItemForMain dataItem, CardEventParams eventParams) {
        if (dataItem.getMediaItem() != null) {
            String tag = "";
            if (eventParams.getExtra() instanceof String) {
                tag = (String) eventParams.getExtra();
            }
            UserBaseSwipeActivity.openTopicPage(activity,tag);
            StatisticsReporter.getInstance().reportTopicClick(dataItem.getMediaItem(), tag);
        }
    }

    /**
     * Opens the channel page for the item's topic id. The source page comes from a String extra
     * and defaults to empty.
     */
    protected void openUserChannel(CardDataItemForMain dataItem, CardEventParams eventParams) {
        BbMediaItem item = dataItem.getMediaItem();
        String sourcePage = "";
        if(eventParams.getExtra() instanceof  String) sourcePage = (String)eventParams.getExtra();
        if(item != null) {
            UserBaseSwipeActivity.openUserChannelPage(activity, dataItem.getMediaItem().getTopicId(),sourcePage,null, item != null ? item.getStatisticFromSource() : -1);
        }
    }

    protected void openUserChannelList(CardDataItemForMain dataItem, CardEventParams eventParams) {
        UserBaseSwipeActivity.openUserChannelListPage(activity);
    }

    protected void openUserChannelManagement(CardDataItemForMain dataItem, CardEventParams eventParams) {
        UserBaseSwipeActivity.openUserChannelManagementPage(activity);
    }

    /**
     * Reports the feed click with arg1 and then opens friend details. arg2 equal to 1 becomes the
     * boolean flag, and the current index page is passed along.
     */
    protected void openFriendDetails(CardDataItemForMain dataItem, CardEventParams eventParams) {
        if (dataItem.getMediaItem() != null) {
            StatisticsReporter.getInstance().reportFeedMediaClick(dataItem.getMediaItem(), eventParams.getArg1());
            int from = 0;
            // The from value is taken only from an Integer extra and defaults to 0.
            if(eventParams.getExtra() instanceof Integer){
                from = (int)eventParams.getExtra();
            }
            BbFriendDetailsActivity.start(this.activity ,dataItem.getMediaItem(),from, eventParams.getArg2() == 1,IndexHelper.getCurrentPage());
        }
    }

    protected void onEditCard(CardDataItemForMain dataItem, CardEventParams eventParams) { }

    protected void onBannerClose(CardDataItemForMain dataItem, CardEventParams eventParams) { }

    /**
     * Reports with arg2 and forwards arg1 to PhotoDetailActivity.start.
     */
    protected void openPhotoDetails(CardDataItemForMain dataItem, CardEventParams eventParams) {
        if (dataItem.getMediaItem() != null) {
            StatisticsReporter.getInstance().reportFeedMediaClick(dataItem.getMediaItem(), eventParams.getArg2());
            // The comment flag is true only when the extra is exactly the string
            // cmd_commentDetail.
            boolean fromComment = eventParams.getExtra() != null && (eventParams.getExtra() instanceof String) && "cmd_commentDetail".equals(eventParams.getExtra());
            PhotoDetailActivity.start(activity, dataItem.getMediaItem(), eventParams.getArg1(), null, fromComment);
        }
    }

    /**
     * Routes by the media item's type code: 1 and 11 play, 10 opens friend details, 5 opens news
     * and 4 opens photos. Any other code does nothing.
     */
    protected void onJumpDetails(CardDataItemForMain dataItem, CardEventParams eventParams) {
        if (dataItem == null || dataItem.getMediaItem() == null) return;
        switch (dataItem.getMediaItem().getMediaType()) {
            case 1:
            case 11:
                onPlay(dataItem, eventParams);
                return;
            case 10:
                openFriendDetails(dataItem, eventParams);
                return;
            case 5:
                openNewsDetails(dataItem, eventParams);
                return;
            case 4:
                openPhotoDetails(dataItem, eventParams);
                return;
        }
    }

    /**
     * Plays from the start, position 0, with fromSquare set.
     */
    protected void onPlay(CardDataItemForMain dataItem, CardEventParams eventParams) {
        playVideo(dataItem, true, eventParams,0);
    }

    /**
     * Same as onPlay but starts at the given position.
     */
    protected void playVideoAt(CardDataItemForMain dataItem, CardEventParams eventParams,int position){
        playVideo(dataItem, true, eventParams,position);
    }

    /**
     * Media type 10 always goes to friend details instead of the player. Otherwise a media item
     * opens a player and an ad item without media builds an ad video model.
     */
    protected void playVideo(CardDataItemForMain dataItem, boolean fromSquare, CardEventParams eventParams,int position) {
        if (dataItem.getMediaItem() != null && dataItem.getMediaItem().getMediaType() == 10) {
            openFriendDetails(dataItem, eventParams);
        } else {
            // Playback counts as coming from comments when arg1 is 1 or the extra is the
            // cmd_commentDetail string. Null params give false.
            boolean fromComment = eventParams != null && (eventParams.getArg1() == 1
                    || (eventParams.getExtra() != null && (eventParams.getExtra() instanceof String) && eventParams.getExtra().equals("cmd_commentDetail")));
            if (dataItem.getMediaItem() != null) {
                // The floating friends player is used only when head navigation is disabled and
                // the type is 1 or 11. Every other case builds a VideoModel through
                // createVideoModelWithFlags with fromSquare as its queue flag.
                if(!ChannelHelper.isHeadNavEnabled() && (dataItem.getMediaItem().getMediaType() == 11 ||  dataItem.getMediaItem().getMediaType() == 1)){
                    View anchorView = null;
                    // The card view supplies an anchor only when it is an AbsPlayerCardItemView.
                    // Otherwise anchorView stays null.
                    if(eventParams.getCardView() instanceof AbsPlayerCardItemView) {
                        anchorView = ((AbsPlayerCardItemView) eventParams.getCardView()).getFloatPlayerAnchorView();
                    }
                    // The card list built from this item is published through static fields on
                    // FriendsDataFragment so the player screen can read it.
                    List<CardDataItemForMain> cards = PlayCardBuilder.fromGossipVideo(dataItem);
                    if (cards != null && !cards.isEmpty()) {
                        FriendsDataFragment.cachedCards = cards;
                        if (dataItem.getMediaItem() != null) {
                            int count = cards.size();
                            // Sets scrollPosition to the index of the card whose media id matches
                            // the tapped item. Example: ids a, b, c with b tapped gives 1. With no
                            // match the previous static value is left as it was.
                            for (int i = 0; i < count; ++i) {
                                BbMediaItem item = cards.get(i).getMediaItem();
                                if (item != null && TextUtils.equals(item.getMediaId(), dataItem.getMediaItem().getMediaId())) {
                                    FriendsDataFragment.scrollPosition = i;
                                    break;
                                }
                            }
                        }
                    }

                    // With no anchor view the player opens without a view transition.
                    if(anchorView == null) {
                        SchemeNavigator.openFriendsPlayerForItem(activity, dataItem.getMediaItem(), fromComment, null);
                    } else {
                        SchemeNavigator.openFriendsPlayerFromView(activity,dataItem.getMediaItem(), fromComment,anchorView, null);
                    }
                } else
                    createVideoModelWithFlags(activity, true, fromComment, fromSquare, dataItem.getMediaItem(),position);
            } else if (dataItem.getAdItem() != null) {
                // Ad-only cards skip all friends player logic.
                createAdVideoModel(activity, true, dataItem.getAdItem());
            }
        }
    }

    /**
     * Empty hooks. Some are reached from dispatchEvent, such as the block-more and volume hooks,
     * and any behavior comes from subclasses.
     */
    protected void onCardAction(CardDataItemForMain dataItem) {
    }

    protected void onBlockMoreShown() {
    }

    protected void onBlockMoreHidden() {
    }

    protected void onReset() {
    }

    protected void onVolumeChange() {
    }

    /**
     * With head navigation disabled, only type 11 opens the floating player and other types return
     * silently. With head navigation enabled, the tap falls through to the regular onPlay path.
     */
    protected void playSquareVideo(CardDataItemForMain dataItem, CardEventParams eventParams) {
        if (dataItem.getMediaItem() != null) {
            if(!ChannelHelper.isHeadNavEnabled()) {
                if(dataItem.getMediaItem().getMediaType() != 11) return;
                View anchorView = null;
                if(eventParams.getCardView() instanceof AbsPlayerCardItemView) {
                    anchorView = ((AbsPlayerCardItemView) eventParams.getCardView()).getFloatPlayerAnchorView();
                }
                boolean fromComment = false;
                // Here only arg1 equal to 1 marks playback as from comments; the extra is not
                // checked.
                fromComment = eventParams.getArg1() == 1;
                SchemeNavigator.openFriendsPlayerFromView(activity,dataItem.getMediaItem(), fromComment,anchorView, null);
                return;
            }
            onPlay(dataItem,eventParams);
        }
    }

    /**
     * Empty comment and selection hooks; dispatchEvent routes the matching comment events and item
     * (un)select events here.
     */
    protected void onAdWebView(CardDataItemForMain dataItem, CardEventParams eventParams) {
    }

    protected void onCommentDetails(CardDataItemForMain dataItem, CardEventParams eventParams) {
    }

    protected void onCommentReplyDisplay(CardDataItemForMain dataItem) {
    }

    protected void onCommentDelete(CardDataItemForMain dataItem, CardEventParams eventParams) {
    }

    protected void onCommentReply(CardDataItemForMain dataItem, CardEventParams eventParams) {
    }

    protected void onCommentShare(CardDataItemForMain dataItem) {
    }

    protected void onCommentReplyReply(CardDataItemForMain dataItem, CardEventParams eventParams) {
    }

    protected void onCommentSupport(CardDataItemForMain dataItem, CardEventParams eventParams) {
    }

    protected void onCommentAdd(CardDataItemForMain dataItem) {
    }

    protected void onCommentShow(CardDataItemForMain dataItem) {
    }

    protected void onUnselectItem(CardDataItemForMain dataItem) {
    }

    protected void onSelectItem(CardDataItemForMain dataItem) {
    }

    protected void onFollowUser(CardDataItemForMain dataItem, CardEventParams eventParams) {
    }

    /**
     * Acts only when the extra is a String. It becomes the source page, arg1 equal to 1 means
     * subscribe, and arg2 is the source.
     */
    protected void onSubscribeUserChannel(CardDataItemForMain dataItem, CardEventParams eventParams) {
        if(eventParams != null && eventParams.getExtra() instanceof String) {
            onSubscribeChannel((String)eventParams.getExtra(),eventParams.getArg1() == 1,eventParams.getArg2());
        }
    }

    /**
     * Empty. Subscription is handled only when a subclass overrides this.
     */
    protected void onSubscribeChannel(String sourcePage, boolean sub,int source){

    }

    protected void onCancelAutoPlay() {
    }

    protected void onShowAnswerLayer(CardDataItemForMain dataItem, CardEventParams eventParams) {
    }

    protected void onSendComment(CardDataItemForMain dataItem, CardEventParams eventParams) {
    }

    protected void onSeekVideo(int percent){
    }

    protected void onFeedBodanClick(CardDataItemForMain dataItem,CardEventParams eventParams){}

    /**
     * Minimal model with only the display flag and the media item set. All four factories build a
     * PlayParams and convert it.
     */
    public static VideoModel createVideoModel(Context context, boolean isForDisplay, BbMediaItem videoItem) {
        PlayParams params = new PlayParams.Builder(context)
                .setForUi(isForDisplay)
                .setMediaItem(videoItem)
                .build();
        return params.toVideoModel();
    }

    /**
     * Adds the comment-autoplay command and the start position on top of createVideoModel.
     */
    public static VideoModel createVideoModelWithIndex(Context context, boolean isForDisplay, boolean autoPlayComments, BbMediaItem videoItem, int position) {
        PlayParams params = new PlayParams.Builder(context)
                .setForUi(isForDisplay)
                .setMediaItem(videoItem)
                .setPlayCommand(autoPlayComments)
                .setPosition(position)
                .build();
        return params.toVideoModel();
    }

    /**
     * Like createVideoModelWithIndex, but friendsQueue is also passed to setSearchTips. playVideo
     * uses this variant.
     */
    public static VideoModel createVideoModelWithFlags(Context context, boolean isForDisplay, boolean autoPlayComments, boolean friendsQueue, BbMediaItem videoItem, int position) {
        PlayParams params = new PlayParams.Builder(context)
                .setForUi(isForDisplay)
                .setMediaItem(videoItem)
                .setSearchTips(friendsQueue)
                .setPlayCommand(autoPlayComments)
                .setPosition(position)
                .build();
        return params.toVideoModel();
    }

    /**
     * Builds from an AdBean instead of a media item and converts with toAdVideoModel.
     */
    public static VideoModel createAdVideoModel(Context context, boolean isForDisplay, AdBean videoItem) {
        PlayParams params = new PlayParams.Builder(context)
                .setForUi(isForDisplay)
                .setAdBean(videoItem)
                .build();
        return params.toAdVideoModel();
    }
}
