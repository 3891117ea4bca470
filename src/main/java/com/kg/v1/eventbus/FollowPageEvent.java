/*
 * Carries one SubCateBaseUI reference, held in a public field that receivers read directly.
 */
package com.kg.v1.eventbus;

import com.kg.v1.index.follow.SubCateBaseUI;

public class FollowPageEvent {
    public SubCateBaseUI mSubCateBaseUI;

    public FollowPageEvent(SubCateBaseUI subCateBaseUI) {
        mSubCateBaseUI = subCateBaseUI;
    }
}
