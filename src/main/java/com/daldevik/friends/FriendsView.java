/*
 * MVP view contract for showing cards, a loading state and an empty state.
 */
package com.daldevik.friends;

import com.mirovex.mvp.MvpView;
import com.app.ui.card.CardDataItemForMain;

import java.util.List;

public interface FriendsView extends MvpView {
    void showCard(CardDataItemForMain cardDataItemForMain);
    void showCards(List<CardDataItemForMain> cards);
    void showLoading();
    void showEmpty();
    void hideLoading();

}
