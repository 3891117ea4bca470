package com.kg.v1.mine.presenters;

import com.app.ui.card.CardDataItemForMain;
import com.mirovex.mvp.IBaseView;

import java.util.List;

import tv.yixia.component.third.net.model.NetException;

/**
 * The page of a user's own videos or liked videos that UserRelationShipPresenter fills: each page
 * of cards the server gives, or the failure.
 */
public interface UserRelationShipContract extends IBaseView {

    void onLoadOwnVideoSucess(List<CardDataItemForMain> videos);

    void onLoadOwnVideoFailure(NetException exception);

    void onLoadLikeVideoSucess(List<CardDataItemForMain> videos);

    void onLoadLikeVideoFailure(NetException exception);
}
