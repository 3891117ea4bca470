package com.kg.v1.index.follow;

/**
 * A sub-category page of the follow tab, as FollowPageEvent carries it to its receivers. Nothing
 * in the app calls a member of it yet.
 */
public interface SubCateBaseUI {
}
