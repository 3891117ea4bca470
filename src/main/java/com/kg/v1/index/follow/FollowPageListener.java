package com.kg.v1.index.follow;

import com.app.ui.card.CardDataItemForMain;

import java.util.List;

/**
 * The follow tab's page, as its inner feeds call it back: to show the recommended users instead,
 * or with the users that are followed now.
 */
public interface FollowPageListener {

    void showRecommendUI();

    void onFollowedUses(List<CardDataItemForMain> list, boolean isNeedHide);
}
