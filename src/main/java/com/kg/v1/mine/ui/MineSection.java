package com.kg.v1.mine.ui;

import com.mirovex.v3.model.media.BbMediaUserDetails;

/**
 * One part of the mine page (head, social share, invitation) that follows the user: the page
 * binds the user on login and logout, asks each part to drop stale details on resume, and hands
 * on delayed actions (1: the red-packet configuration is there).
 */
public interface MineSection {

    void setUserDetails(BbMediaUserDetails userDetails);

    void updateUserInfo(boolean logined, BbMediaUserDetails userDetails);

    void clearUserInfo();

    void onAction(int action);
}
