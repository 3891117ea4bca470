package com.kg.v1.presenter;

public interface WatchVideoContract extends com.mirovex.mvp.IBaseView {
    public void onWatchFailure(@org.jetbrains.annotations.NotNull()
    tv.yixia.component.third.net.model.NetException exception);

    public void statisticShow();

    public void onWatchSucess(@org.jetbrains.annotations.NotNull()
    com.kg.v1.model.RewardVideoAdNode node, int fromSource, int pageFromSource);

    /** The ad was watched; the reward request goes out next. */
    public default void onWatchPrepared() {
    }
}
