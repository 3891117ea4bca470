package com.kg.v1.channel;

import android.content.Context;

import android.support.annotation.Nullable;
import com.mirovex.mvp.AbsManagePresenter;
import com.mirovex.mvp.MvpView;
import com.mirovex.v1.model.PageDataModel;

import java.util.List;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 1, 15}, bv = {1, 0, 3}, d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001:\u0002\u0002\u0003\u00a8\u0006\u0004", d2 = {"Lcom/kg/v1/channel/UserChannelListAllContract;", "", "IView", "Presenter", "bbFeedplayer_release"})
public interface UserChannelListAllContract {
    @Metadata(k = 1, mv = {1, 1, 15}, bv = {1, 0, 3}, d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001J\u0018\u0010\u0002\u001a\u00020\u00032\u000e\u0010\u0004\u001a\n\u0012\u0004\u0012\u00020\u0006\u0018\u00010\u0005H&J\u0018\u0010\u0007\u001a\u00020\u00032\u000e\u0010\b\u001a\n\u0018\u00010\tj\u0004\u0018\u0001`\nH&\u00a8\u0006\u000b", d2 = {"Lcom/kg/v1/channel/UserChannelListAllContract$IView;", "Lcom/mirovex/mvp/IBaseView;", "refreshTabList", "", "list", "", "Lcom/mirovex/v1/model/PageDataModel;", "refreshTabListFailed", "e", "Ljava/lang/Exception;", "Lkotlin/Exception;", "bbFeedplayer_release"})
    public interface ListAllView extends MvpView {
        void showTabListError(@Nullable Exception exception);

        void showTabList(@Nullable List<? extends PageDataModel> list);
    }

    @Metadata(k = 1, mv = {1, 1, 15}, bv = {1, 0, 3}, d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\b&\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\u0019\u0012\b\u0010\u0003\u001a\u0004\u0018\u00010\u0004\u0012\b\u0010\u0005\u001a\u0004\u0018\u00010\u0002\u00a2\u0006\u0002\u0010\u0006J\b\u0010\u0007\u001a\u00020\bH&\u00a8\u0006\t", d2 = {"Lcom/kg/v1/channel/UserChannelListAllContract$Presenter;", "Lcom/mirovex/mvp/AbsManagePresenter;", "Lcom/kg/v1/channel/UserChannelListAllContract$IView;", "context", "Landroid/content/Context;", "view", "(Landroid/content/Context;Lcom/kg/v1/channel/UserChannelListAllContract$IView;)V", "requestTabList", "", "bbFeedplayer_release"})
    public static abstract class Presenter extends AbsManagePresenter<ListAllView> {
        public Presenter(@Nullable Context context, @Nullable ListAllView view) {
            super(context, view);
        }

        public abstract void loadTabList();
    }
}
