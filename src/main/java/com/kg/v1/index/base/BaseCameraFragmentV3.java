/*
 * Merges the user's own video uploads into a card feed built on BasePageFragmentV3. While the view
 * exists, vsUploadCallBack is registered with the upload component. onAllTask keeps the pending
 * task list, and onAdd puts a card for a new upload at the top and restarts autoplay. onSuccess
 * asks for the uploaded video's play URL after a delay, and a failure with code 1254 hands the
 * file path to onDeletaCardItem. Pending tasks from onAllTask or addVSUploadEntity become cards
 * once server or cached data has loaded, and are then dropped.
 */
package com.kg.v1.index.base;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirovex.v3.model.media.BbMediaItem;
import com.app.ui.card.CardDataItemForMain;
import com.kg.v1.friends.user.base.LoginChecker;
import com.yixia.upload.UploadCallback;
import com.yixia.upload.entities.VSUploadEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import component.ComponentManager;
import app.feed.FeedCardParser;
import app.friends.BbFriendsUtils;
import app.friends.PlayUrlLoader;
import tv.yixia.component.third.net.NetGo;
import upload.UploadService;

import video.yixia.tv.lab.logger.DebugLog;

import yixia.lib.core.exception.CodeException;
import yixia.lib.core.util.Device;

public class BaseCameraFragmentV3 extends BasePageFragmentV3 {

    private final String TAG = "BaseCameraFragmentV3";
    /**
     * Uploads waiting to become cards. onAllTask sets the list and addVSUploadEntity adds to it;
     * loadUploadData empties it and sets it to null.
     */
    private List<VSUploadEntity> mUploadEntities;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registering here and removing in onDestroyView ties the callback to the view's lifetime;
        // if the component is missing, registration is skipped.
        UploadService uploadService = (UploadService) ComponentManager.getInstance().getComponent("component.bobo.upload");
        if (uploadService != null) uploadService.addListener(vsUploadCallBack);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UploadService uploadService = (UploadService) ComponentManager.getInstance().getComponent("component.bobo.upload");
        if (uploadService != null) {
            uploadService.removeListener(vsUploadCallBack);
        }
        // Cancels any pending request under this tag once the listener is removed.
        NetGo.cancel("tag_requestvideoplayurl51", 0);
    }

    private UploadCallback vsUploadCallBack = new UploadCallback() {
        @Override
        public void onAllTask(List<VSUploadEntity> tasks) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "onAllTask : " + tasks);
            }
            // Keeps the service's list object itself, so the reverse and clear in loadUploadData
            // act on that same object.
            mUploadEntities = tasks;
        }

        @Override
        public void onStart(VSUploadEntity vsUploadEntity) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "onStart : ");
            }
        }

        @Override
        public void onProgress(VSUploadEntity vsUploadEntity, float percent) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "onProgress : " + percent);
            }
        }

        @Override
        public void onFailed(VSUploadEntity vsUploadEntity, CodeException e) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "onFailed : " + (e == null ? "" : e.getMessage()));
            }

            // Only failure code 1254 removes the upload's card; other failures are just logged.
            if (e != null && e.getCode() == 1254) {
                onDeletaCardItem(vsUploadEntity.getFilePath());
            }
        }

        @Override
        public void onError(VSUploadEntity vsUploadEntity, CodeException e) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "onError : " + e.getMessage());
            }
        }

        @Override
        public void onAdd(VSUploadEntity vsUploadEntity) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "onAdd : ");
            }
            onUpLoadAdd(vsUploadEntity);
        }

        @Override
        public void onPause(VSUploadEntity vsUploadEntity) {

        }

        @Override
        public void onCanceled(VSUploadEntity vsUploadEntity) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "onCanceled : ");
            }
        }

        @Override
        public void onSuccess(final VSUploadEntity entity) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "onSuccess : " + (entity == null ? "null" : entity.getUploadId()));
            }

            // Skipped when the entity is null or the worker handler does not exist yet.
            if (entity != null && mWorkerHandler != null) {
                //上传成功,请求服务器视频的播放地址
                mWorkerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CardDataItemForMain targetCardDataItem = null;
                        if (mCardAdapter != null && isAdded()) {
                            String hisId = "file://" + entity.getFilePath();
                            targetCardDataItem = mCardAdapter.findItemById(hisId);
                        }

                        if (targetCardDataItem == null) {
                            if (DebugLog.isDebug()) {
                                DebugLog.w(TAG, "requestVideoPlayUrl targetCardDataItem is null: ");
                            }
                        } else {
                            // Passes the adapter and list along with 51, the same value used to
                            // resolve upload card types.
                            PlayUrlLoader.requestPlayUrl(entity, mCardAdapter, mListView, 51);
                        }
                    }
                }, 2000);

            }
        }

        @Override
        public void onNetWorkChanged(Device.NetType type) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "onNetWorkChanged : " + type);
            }
        }
    };


    @Override
    protected void onLoadDataComplete() {
        super.onLoadDataComplete();
        //加载完成之后将服务器返回的itemList和用户发布的信息合并
        loadUploadData();
    }

    @Override
    protected void loadDataFromCache(String cacheData) {
        super.loadDataFromCache(cacheData);
        if (!TextUtils.isEmpty(cacheData)) {
            // Cached data triggers the merge only if it produced cards, while onLoadDataComplete
            // merges without this check.
            if (mCardAdapter != null && mCardAdapter.getItemCount() > 0) {
                loadUploadData();
            }
        }
    }

    /**
     * 加载用户自己上传的数据
     */
    private void loadUploadData() {
        // Reverses the pending list in place before building cards, so tasks [a, b, c] become
        // cards c, b, a. They are inserted as one block through addItems with the top flag set.
        // The list is cleared and nulled even with no adapter, so each pending upload is merged at
        // most once.
        if (mUploadEntities != null && !mUploadEntities.isEmpty()) {
            Collections.reverse(mUploadEntities);
            List<CardDataItemForMain> userUploadItems = new ArrayList<>();
            for (VSUploadEntity entity : mUploadEntities) {
                BbMediaItem mediaItem = BbFriendsUtils.fromUploadEntity(entity);
                CardDataItemForMain itemData = new CardDataItemForMain(FeedCardParser.resolveCardType(51, mediaItem));
                itemData.setMediaItem(mediaItem);
                userUploadItems.add(itemData);
            }
            if (mCardAdapter != null) {
                mCardAdapter.addItems(userUploadItems, true);
            }
            mUploadEntities.clear();
            mUploadEntities = null;
        }
    }

    /**
     * Queues one entity for the next merge and creates the list on first use; the argument must be
     * a VSUploadEntity, or the cast throws.
     */
    public void addVSUploadEntity(Parcelable entity) {
        if (entity != null) {
            if (mUploadEntities == null)
                mUploadEntities = new ArrayList<>();
            mUploadEntities.add((VSUploadEntity) entity);
        }
    }

    /**
     * Builds the card as loadUploadData does, marks the scroll as user-driven and inserts the card
     * at the top.
     */
    private void onUpLoadAdd(VSUploadEntity entity) {
        BbMediaItem item = BbFriendsUtils.fromUploadEntity(entity);
        CardDataItemForMain cardDataItemForMain = new CardDataItemForMain(FeedCardParser.resolveCardType(51, item));
        cardDataItemForMain.setMediaItem(item);
        setScrollByUser(true);
        if (mCardAdapter != null)
            mCardAdapter.addItem(cardDataItemForMain, true);
        //autoPlay
        mListView.post(new Runnable() {
            @Override
            public void run() {
                // Runs after the insertion and only while the fragment is still valid. Scrolling
                // to 0 brings the new card into view, and the second post lets that scroll take
                // effect before safeStopPlay and autoPlayDelayOnDataChange run.
                if (LoginChecker.isFragmentValid(BaseCameraFragmentV3.this)) {
                    if (mListView != null) {
                        mListView.scrollToPosition(0);
                        mListView.post(new Runnable() {
                            @Override
                            public void run() {
                                safeStopPlay(5);
                                autoPlayDelayOnDataChange(false);
                            }
                        });
                    }
                }
            }
        });
    }


}
