/*
 * Drives the creator center screen: each onCreateView wires the title bar, the create-channel and
 * upload buttons and two list views, then starts four loads: cached stats, the user's videos, the
 * user's channels and a token-based user-info refresh. Network callbacks store their result in a
 * field and send a message code to mWorkerHandler, and handleMessageImpl hands the stored list to
 * its view, shows an error or rebuilds the stats. Launching channel creation or upload records
 * pendingAction, which onResume turns into delayed reloads. An EventBus video-deleted event also
 * reloads videos and user info.
 */
package com.kg.v1.mine;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveto.player.R;
import com.mirovex.base.VisibilityAwareFragment;
import com.mirovex.v3.model.media.BbMediaItem;
import com.kg.v1.channel.ChannelHelper;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.eventbus.UserVideoDeleteSuccessEvent;
import com.kg.v1.mine.view.MineCreateCenterInfoView;
import com.kg.v1.mine.view.MineCreateCenterView;
import common.model.SelectionEvent;
import app.api.UrlConfig;
import app.feed.FeedCardParser;
import share.LabeledItem;
import plugin.BoValuePlugin;
import component.ComponentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.request.PostRequest;

import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.bbuser.extra.UserInfoParser;
import video.yixia.tv.bbuser.extra.UserProtocolController;
import video.yixia.tv.bbuser.UserEventDispatcher;
import video.yixia.tv.lab.logger.DebugLog;

public class MineCreateCenterFragment extends VisibilityAwareFragment implements View.OnClickListener{

    private static final String TAG = "MineCreateCenterFragment";
    private View rootView;
    private MineCreateCenterView videosView;
    private MineCreateCenterView channelsView;
    /**
     * Message codes for mWorkerHandler: list results, a stats rebuild after a user refresh, and
     * the delayed reloads scheduled by onResume.
     */
    private static final int MSG_VIDEO_LIST_LOADED = 1301;
    private static final int MSG_VIDEO_LIST_FAILED = 1302;
    private static final int MSG_CHANNEL_LIST_LOADED = 1303;
    private static final int MSG_CHANNEL_LIST_FAILED = 1304;
    private static final int MSG_REFRESH_STATS = 1305;
    private static final int MSG_RELOAD_ALL = 1306;
    private static final int MSG_RELOAD_CHANNELS = 1307;

    /**
     * Written by the network callbacks just before the matching LOADED message is sent, and read
     * by handleMessageImpl when that message arrives.
     */
    private List<BbMediaItem> videoList;
    private List<BbMediaItem> channelList;
    private MineCreateCenterInfoView infoView;
    private MineCreateCenterView.CreateCenterCallback listener;
    private long lastClickTime;
    /**
     * 0 means nothing is pending, 1 means channel creation was launched, 2 means upload was
     * launched; onResume consumes it and resets it to 0.
     */
    private int pendingAction = 0;
    /**
     * Passed to ChannelHelper.openCreateTopic as the request code for the create-channel screen.
     */
    private int requestCode = 1001;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // rootView is reused, but initViews and the show report run on every onCreateView call,
        // so every list is fetched again.
        if (rootView == null) {
            rootView = View.inflate(getContext(), R.layout.kg_mine_create_center_ui_new, null);
        }
        initViews(rootView);
        StatisticsReporter.getInstance().reportCreatorShow("1");
        // Guarded because onCreateView can run again for the same fragment, and registering the
        // same subscriber twice with EventBus throws.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Subscribe
    public void onUserVideoDeleteSuccessEvent(UserVideoDeleteSuccessEvent event){
        // Runs on the posting thread since @Subscribe sets no threadMode; both calls only enqueue
        // requests, and their results reach the views through mWorkerHandler.
        loadVideoList();
        refreshUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Value 1 reloads channels now and again after 5000 ms; value 2 reloads everything once
        // after 5000 ms. The reset below means only the first resume after a launch acts.
        if(pendingAction == 1){
            mWorkerHandler.sendEmptyMessageDelayed(MSG_RELOAD_CHANNELS, 5000);
            loadChannelList();
        }else if(pendingAction == 2){
            mWorkerHandler.sendEmptyMessageDelayed(MSG_RELOAD_ALL, 5000);
        }
        pendingAction = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    private void initViews(View rootView){
        ImageView backImg = (ImageView) rootView.findViewById(R.id.title_back_img);
        backImg.setOnClickListener(this);
        backImg.setVisibility(View.VISIBLE);
        ((TextView)rootView.findViewById(R.id.title)).setText(R.string.bb_user_create_tx);
        rootView.findViewById(R.id.bb_create_channel_tx).setOnClickListener(this);
        rootView.findViewById(R.id.bb_create_upload_tx).setOnClickListener(this);
        infoView = (MineCreateCenterInfoView) rootView.findViewById(R.id.bb_create_videos_info);
        videosView = (MineCreateCenterView) rootView.findViewById(R.id.bb_create_my_videos);
        channelsView = (MineCreateCenterView) rootView.findViewById(R.id.bb_create_my_channels);
        listener = new CreateCenterListener();
        // The type ids 1 and 2 come back through CreateCenterListener.onRefreshRequested, where 1
        // reloads videos and any other value reloads channels.
        videosView.setup(1, listener);
        channelsView.setup(2, listener);
        // Stats are first built from cached KgUserInfo values; refreshUserInfo later sends
        // MSG_REFRESH_STATS to rebuild them from fresh data.
        loadInfoStats();
        loadVideoList();
        loadChannelList();
        refreshUserInfo();
    }

    /**
     * Builds labeled items straight from KgUserInfo fields with no network call; the play count is
     * turned into text with String.valueOf.
     */
    private void loadInfoStats(){
        List<LabeledItem> itemList = new ArrayList<>();
        LabeledItem item = new LabeledItem();
        item.title = KgUserInfo.getInstance().extraValue11;
        item.subtitle = "\u6628\u65e5\u66dd\u5149";
        LabeledItem item2 = new LabeledItem();
        item2.title = KgUserInfo.getInstance().extraValue12;
        item2.subtitle = "\u6628\u65e5\u64ad\u653e";
        LabeledItem item3 = new LabeledItem();
        item3.title = String.valueOf(KgUserInfo.getInstance().getPlayCount());
        item3.subtitle = "\u7d2f\u8ba1\u53d1\u5e03";
        itemList.add(item);
        itemList.add(item2);
        itemList.add(item3);
        infoView.setData(itemList, 1, 3);
        List<LabeledItem> itemList1 = new ArrayList<>();
        LabeledItem item4 = new LabeledItem();
        item4.title = KgUserInfo.getInstance().extraValue1; //累计粉丝数
        item4.subtitle = "\u7c89\u4e1d\u603b\u6570";
        LabeledItem item5 = new LabeledItem();
        item5.title = KgUserInfo.getInstance().extraValue3; //wave
        item5.subtitle = "\u6628\u65e5\u6ce2\u503c\u5206\u6210";
        LabeledItem item6 = new LabeledItem();
        item6.title = KgUserInfo.getInstance().extraValue2;
        item6.visible = true;
        item6.subtitle = "\u6628\u65e5\u6536\u76ca";
        LabeledItem item7 = new LabeledItem();
        item7.title = KgUserInfo.getInstance().extraValue4;
        item7.subtitle = "\u6628\u65e5\u8bbf\u95ee\u91cf";
        itemList1.add(item5);
        itemList1.add(item6);
        itemList1.add(item7);
    }

    @Override
    public void onClick(View view) {
        // ignore repeated clicks within 200 ms
        if(System.currentTimeMillis() - lastClickTime > 0 && System.currentTimeMillis() - lastClickTime < 200){
            return;
        }
        // lastClickTime starts at 0, so the first click passes; a click 150 ms after it returns
        // early without updating the stamp, and one 250 ms after the first passes again.
        lastClickTime = System.currentTimeMillis();
        if(view.getId() == R.id.title_back_img){
            if(getActivity()!= null){
                getActivity().onBackPressed();
            }
        }else if(view.getId() == R.id.bb_create_channel_tx){
            // Report codes "1" and "2" tell the two buttons apart in the click statistics.
            StatisticsReporter.getInstance().reportCreatorClick("1",null,null);
            startCreateChannel();
        }else if(view.getId() == R.id.bb_create_upload_tx){
            StatisticsReporter.getInstance().reportCreatorClick("2",null,null);
            startUpload();
        }
    }

    @Override
    protected void handleMessageImpl(Message msg) {
        // Applies the view updates for the codes sent by the network callbacks and by onResume;
        // codes not listed here are ignored.
        switch (msg.what){
            case MSG_VIDEO_LIST_LOADED:
                videosView.setCreateCenterData(videoList);
                break;
            case MSG_VIDEO_LIST_FAILED:
                videosView.showLoadError(true);
                break;
            case MSG_CHANNEL_LIST_LOADED:
                channelsView.setCreateCenterData(channelList);
                break;
            case MSG_CHANNEL_LIST_FAILED:
                channelsView.showLoadError(true);
                break;
            case MSG_REFRESH_STATS:
                loadInfoStats();
                break;
            // Scheduled 5000 ms after returning from upload; reloads both lists and user info, and
            // the user refresh in turn rebuilds the stats.
            case MSG_RELOAD_ALL:
                loadVideoList();
                loadChannelList();
                refreshUserInfo();;
                break;
            case MSG_RELOAD_CHANNELS:
                loadChannelList();
                break;
        }
    }

    /**
     * Posts the user id with mediaType 27 to UserVideosUrl; loadChannelList does the same with 23,
     * and the two differ only in that value, the field they fill and the message codes they send.
     */
    private void loadVideoList(){
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", KgUserInfo.getInstance().getUserId());
        params.put("mediaType", "27");
        PostRequest<String> request = NetGo.<String> post(UrlConfig
                .VideoApiUrls.UserVideosUrl)
                .addObjectParams(params)
                .requestType(0);
        request.enqueue(new StringCallback() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                List<BbMediaItem> items = FeedCardParser.parseAvailableMediaList(response.getBody());
                // The isAdded check drops results that arrive after the fragment has left its
                // activity, so no message is sent for a detached fragment.
                if(mWorkerHandler!= null && isAdded()){
                    // A null parse result counts as failure; an empty but non-null list is treated
                    // as loaded.
                    if(items != null){
                        videoList = items;
                        mWorkerHandler.sendEmptyMessage(MSG_VIDEO_LIST_LOADED);
                    }else{
                        mWorkerHandler.sendEmptyMessage(MSG_VIDEO_LIST_FAILED);
                    }
                }
            }

            @Override
            public void onFailure(NetException exception) {
                if(mWorkerHandler!= null && isAdded()){
                    mWorkerHandler.sendEmptyMessage(MSG_VIDEO_LIST_FAILED);
                }
            }
        });
    }

    private void loadChannelList(){
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", KgUserInfo.getInstance().getUserId());
        params.put("mediaType", "23");
        PostRequest<String> request = NetGo.<String> post(UrlConfig
                .VideoApiUrls.UserVideosUrl)
                .addObjectParams(params)
                .requestType(0);
        request.enqueue(new StringCallback() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                List<BbMediaItem> items = FeedCardParser.parseAvailableMediaList(response.getBody());
                if(mWorkerHandler!= null && isAdded()){
                    if(items != null){
                        channelList = items;
                        mWorkerHandler.sendEmptyMessage(MSG_CHANNEL_LIST_LOADED);
                    }else{
                        mWorkerHandler.sendEmptyMessage(MSG_CHANNEL_LIST_FAILED);
                    }
                }
            }

            @Override
            public void onFailure(NetException exception) {
                if(mWorkerHandler!= null && isAdded()){
                    mWorkerHandler.sendEmptyMessage(MSG_CHANNEL_LIST_FAILED);
                }
            }
        });
    }

    private void startCreateChannel(){
        // Set before launching so the next onResume reloads channels.
        pendingAction = 1;
        ChannelHelper.openCreateTopic(this, 235, requestCode);
        StatisticsReporter.getInstance().reportTopicTabMineClick(null, 2, 235);
    }

    private void startUpload(){
        // Looks the upload plugin up by component name; when it or the activity is missing,
        // nothing is launched and pendingAction stays unchanged.
        BoValuePlugin plugin = (BoValuePlugin) ComponentManager.getInstance()
                .getComponent("component.bobo.plugin.load");
        if(plugin != null && getActivity() != null){
            pendingAction = 2;
            HashMap<String,String> params = new HashMap<>();
            params.put("createByMe", "true");
            params.put("out_ab_import_video_new", String.valueOf(true));
            plugin.launch(getActivity(), 2, params);
        }

    }

    private class CreateCenterListener implements MineCreateCenterView.CreateCenterCallback{

        @Override
        public void onRefreshRequested(int type) {
            if(type == 1){
                loadVideoList();
            }else {
                loadChannelList();
            }
        }

        @Override
        public void onActionRequested(int action) {
            // Action 1 starts an upload; every other action starts channel creation, each
            // recording its own pendingAction.
            if(action == 1){
                startUpload();
            }else {
                startCreateChannel();
            }
        }
    }

    /**
     * Re-reads the cached token and asks the server for fresh user info; with no token it clears
     * local user data and sends no request, so the stats are not rebuilt.
     */
    private void refreshUserInfo(){
        final String tokenKey = KgUserInfo.getInstance().getToken();
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "updateUserInfoByToken has userCacheToken = " + !TextUtils.isEmpty(tokenKey));
        }
        if(TextUtils.isEmpty(tokenKey)){
            KgUserInfo.getInstance().clearAll();
        }else {
            KgUserInfo.getInstance().setToken(tokenKey);
            UserProtocolController.updateUserInfoWithToken(tokenKey, "MainActivity", new StringCallback() {
                @Override
                public void onSuccess(NetResponse<String> response) {
                    JSONObject jsonObject = null;
                    try {
                        // On a parse failure jsonObject stays null and is still passed to
                        // UserInfoParser.parseUserInfo.
                        jsonObject = new JSONObject(response.getBody());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (DebugLog.isDebug()) {
                        DebugLog.i(TAG, "updateUserInfoByToken onResponse = " + jsonObject);
                    }
                    UserInfoParser.parseUserInfo(jsonObject);
                    if (DebugLog.isDebug()) {
                        DebugLog.i(TAG, "updateUserInfoByToken is login = " + KgUserInfo.getInstance().isVerified());
                    }
                    if (KgUserInfo.getInstance().isVerified()) {
                        KgUserInfo.getInstance().setNewUser(false);
                        // If parsing left the token empty, the token sent with this request is put
                        // back.
                        if (TextUtils.isEmpty(KgUserInfo.getInstance().getToken())) {
                            KgUserInfo.getInstance().setToken(tokenKey);
                        }
                        EventBus.getDefault().post(new SelectionEvent(true));
                    } else {
                        KgUserInfo.getInstance().clearAll();
                        EventBus.getDefault().post(new SelectionEvent(false));
                    }
                    UserEventDispatcher.notifyLoginState(KgUserInfo.getInstance().isVerified());
                    // Stats are rebuilt only here, after parsing, and only while the fragment is
                    // still added.
                    if(mWorkerHandler != null && isAdded()){
                        mWorkerHandler.sendEmptyMessage(MSG_REFRESH_STATS);
                    }
                }

                @Override
                public void onFailure(NetException exception) {
                    if (DebugLog.isDebug()) {
                        DebugLog.i(TAG, "updateUserInfoByToken onErrorResponse = " + exception);
                    }
                    // A failed request posts a logged-out SelectionEvent but leaves cached user
                    // data and stats as they are.
                    EventBus.getDefault().post(new SelectionEvent(false));
                }
            });
        }
    }
}
