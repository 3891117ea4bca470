package com.kg.v1.presenter;

@kotlin.Metadata(k = 1, mv = {1, 1, 15}, bv = {1, 0, 3}, d1 = {"\0&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&J \u0010\u0006\u001a\u00020\u00032\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\nH&J\b\u0010\f\u001a\u00020\u0003H&\u00a8\u0006\r"}, d2 = {"Lcom/kg/v1/presenter/WatchVideoContract;", "Lcom/mirovex/mvp/IBaseView;", "onWatchFailure", "", "exception", "Ltv/yixia/component/third/net/model/NetException;", "onWatchSucess", "node", "Lcom/kg/v1/model/RewardVideoAdNode;", "fromSource", "", "pageFromSource", "statisticShow", "bbFeedplayer_release"})
public abstract interface WatchVideoContract extends com.mirovex.mvp.IBaseView {
    public abstract void onWatchFailure(@org.jetbrains.annotations.NotNull()
    tv.yixia.component.third.net.model.NetException exception);

    public abstract void statisticShow();

    public abstract void onWatchSucess(@org.jetbrains.annotations.NotNull()
    com.kg.v1.model.RewardVideoAdNode node, int fromSource, int pageFromSource);

    /** The ad was watched; the reward request goes out next. */
    public default void onWatchPrepared() {
    }
}
