/*
 * Defines what a home-feed page fragment offers its host: taking its page model, loading data,
 * handling back and key events, refreshing on tap, and working with the shared outer player, which
 * it also stops on request.
 */
package com.kg.v1.index.base;

import android.view.KeyEvent;

import com.lanveto.util.Unobfuscatable;
import com.mirovex.v1.model.PageDataModel;
import com.kg.v1.friends.user.OuterPlayCooperative;

public interface IBasePageFragment extends Unobfuscatable, OuterPlayCooperative {

    void setPageDataModel(PageDataModel model);

    void cancelRecommendTimer();

    boolean onBackPressed();

    boolean clickToPullDownRefresh(boolean withTip);

    void loadData(boolean isRecycled);

    @Override
    void setOuterSquarePlayCooperation(IndexPlayerView cooperation);

    boolean onKeyDown(int keyCode, KeyEvent event);

    @Override
    void safeStopPlay(int where);

    void setInsertMediaId(String mediaId, boolean needTrigger);
}
