/*
 * Presenter that posts a treasure request and reports the result to a TreasureView. The requesting
 * flag allows one request at a time and is cleared in both callbacks. A successful response is
 * parsed as ServerDataResult of TreasureNode. Status 1 shows the node, and any other outcome shows
 * a message; every view update is posted to the main thread.
 */
package com.kg.v1.redpacket.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import app.treasure.view.TreasureView;

import com.mirovex.mvp.AbsManagePresenter;
import com.mirovex.mvp.NetTaskCallback;
import com.mirovex.v1.model.ServerDataResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kg.v1.model.TreasureNode;

import java.lang.reflect.Type;
import java.util.HashMap;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.request.PostRequest;
import tv.yixia.component.third.net.utils.GsonWrapper;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.thread.UIHandlerUtils;

public class IndexCoinActionPresenter extends AbsManagePresenter<TreasureView>{

    private  final String requestTag = "requestTreasureData";
    private boolean requesting = false;
    public IndexCoinActionPresenter(Context context, TreasureView view) {
        super(context, view);
    }

    /**
     * A call made while a request is pending is silently dropped. isFromSwipe goes to
     * NetTaskCallback, and onRequestSuccess reads localParams to decide the flag passed to
     * showTreasureNode.
     */
    public void requestTreasure(String reqUrl,int type,boolean isFromSwipe) {
        if (!requesting){
            HashMap<String, Object> params = new HashMap<>();
            params.put("type",type);
            // Seconds, not milliseconds: 12,345 ms becomes 12 through integer division.
            params.put("nativeTime",System.currentTimeMillis()/1000);
            PostRequest postRequest = NetGo.post(reqUrl)
                    .addObjectParams(params);
            postRequest.tag(requestTag)
                    .submitType("application/x-www-form-urlencoded")
                    .enqueue(new NetTaskCallback(requestTag, this,isFromSwipe));
            requesting=true;
        }
    }

    @Override
    public void onRequestSuccess(@NonNull String tag, @NonNull NetResponse<String> response, @Nullable Object localParams) {
        // Cleared before the tag check, so a response with any tag ends the pending state.
        requesting=false;
        if (TextUtils.equals(tag,requestTag)){
            String json = response.getBody();
            if (TextUtils.isEmpty(json)){
                UIHandlerUtils.getInstance().executeInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        view.showTreasureMessage(context.getString(R.string.tip_fetch_net_data_fail));
                    }
                });
                return;
            }
            Type type = new TypeToken<ServerDataResult<TreasureNode>>(){}.getType();
            Gson gson = GsonWrapper.buildGson();
            try {
                ServerDataResult<TreasureNode> result = gson.fromJson(json,type);
                // Only status 1 counts as success. With null data or another status, the message
                // comes from data when it is non-empty, else the generic fetch-failure string.
                if (result.getData()!=null && result.getData().getStatus() == 1){
                    UIHandlerUtils.getInstance().executeInMainThread(()->
                            view.showTreasureNode(result.getData(),
                            localParams!=null && localParams instanceof Boolean && (Boolean)localParams)
                    );
                }else {
                    UIHandlerUtils.getInstance().executeInMainThread(()->
                            view.showTreasureMessage((result.getData() != null && !TextUtils.isEmpty(result.getData().getMsg())?
                                    result.getData().getMsg():context.getString(R.string.tip_fetch_net_data_fail))));
                }

            }catch (Throwable e){
                e.printStackTrace();
                UIHandlerUtils.getInstance().executeInMainThread(() ->
                        view.showTreasureMessage(context.getString(R.string.tip_fetch_net_data_fail)));
            }
        }
    }

    @Override
    public void onRequestError(@NonNull String tag, @NonNull NetException e, @Nullable Object localParams) {
        // Errors are not filtered by tag; any failure clears the flag and shows the generic
        // message when the view is present.
        requesting=false;
        UIHandlerUtils.getInstance().executeInMainThread(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.showTreasureMessage(context.getString(R.string.tip_fetch_net_data_fail));
                }
            }
        });
    }
}
