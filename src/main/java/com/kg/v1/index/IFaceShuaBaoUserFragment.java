package com.kg.v1.index;

import com.mirovex.v3.model.media.BbMediaRelation;
import com.mirovex.v3.model.media.ICommonUser;

/**
 * A user home page that can be pointed at another user (and that user's relation to the viewer)
 * after it is created.
 */
public interface IFaceShuaBaoUserFragment {

    void updateUserInfo(ICommonUser userInfo, BbMediaRelation relation);
}
