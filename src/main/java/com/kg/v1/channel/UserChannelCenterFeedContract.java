package com.kg.v1.channel;

import android.content.Context;

import com.mirovex.mvp.AbsManagePresenter;
import com.mirovex.mvp.IBaseView;

import kotlin.Metadata;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

@Metadata(
        k = 1,
        mv = {1, 1, 15},
        bv = {1, 0, 3},
        d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001:\u0002\u0002\u0003\u00a8\u0006\u0004",
        d2 = {"Lcom/kg/v1/channel/UserChannelCenterFeedContract;", "", "Presenter", "View", "app_skRelease"}
)
public interface UserChannelCenterFeedContract {

    @Metadata(
            k = 1,
            mv = {1, 1, 15},
            bv = {1, 0, 3},
            d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\b&\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\u0019\u0012\b\u0010\u0003\u001a\u0004\u0018\u00010\u0004\u0012\b\u0010\u0005\u001a\u0004\u0018\u00010\u0002\u00a2\u0006\u0002\u0010\u0006J\b\u0010\u0007\u001a\u00020\bH&\u00a8\u0006\t",
            d2 = {"Lcom/kg/v1/channel/UserChannelCenterFeedContract$Presenter;", "Lcom/mirovex/mvp/AbsManagePresenter;", "Lcom/kg/v1/channel/UserChannelCenterFeedContract$View;", "context", "Landroid/content/Context;", "baseView", "(Landroid/content/Context;Lcom/kg/v1/channel/UserChannelCenterFeedContract$View;)V", "requestSearchContent", "", "app_skRelease"}
    )
    abstract class Presenter extends com.mirovex.mvp.AbsManagePresenter<UserChannelCenterFeedContract.View> {

        /**
         * 请求搜索内容
         */
        public abstract void requestSearchContent();

        public Presenter(@Nullable Context context, @Nullable UserChannelCenterFeedContract.View view) {
            super(context, view);
        }
    }

    @Metadata(
            k = 1,
            mv = {1, 1, 15},
            bv = {1, 0, 3},
            d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\0\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&\u00a8\u0006\u0006",
            d2 = {"Lcom/kg/v1/channel/UserChannelCenterFeedContract$View;", "Lcom/mirovex/mvp/IBaseView;", "refreshSearchContent", "", "content", "", "app_skRelease"}
    )
    public interface View extends IBaseView {

        /**
         * @param content 搜索内容
         */
        void refreshSearchContent(@NonNull String content);
    }
}
