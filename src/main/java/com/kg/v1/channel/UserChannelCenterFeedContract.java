/*
 * MVP contract for the channel center feed. The presenter is asked to request search content, and
 * the view receives that content through refreshSearchContent, which takes a non-null string. Both
 * context and view may be null when the presenter is built.
 */
package com.kg.v1.channel;

import android.content.Context;

import com.mirovex.mvp.AbsManagePresenter;
import com.mirovex.mvp.IBaseView;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface UserChannelCenterFeedContract {

    abstract class Presenter extends com.mirovex.mvp.AbsManagePresenter<UserChannelCenterFeedContract.View> {

        /**
         * 请求搜索内容
         */
        public abstract void requestSearchContent();

        public Presenter(@Nullable Context context, @Nullable UserChannelCenterFeedContract.View view) {
            super(context, view);
        }
    }

    public interface View extends IBaseView {

        /**
         * @param content 搜索内容
         */
        void refreshSearchContent(@NonNull String content);
    }
}
