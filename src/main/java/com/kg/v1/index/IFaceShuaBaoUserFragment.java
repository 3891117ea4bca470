package com.kg.v1.index;

/**
 * A user home page that can be pointed at another user (and that user's relation to the viewer)
 * after it is created: the index's UserFragment, whose updateUserInfo it takes.
 */
public interface IFaceShuaBaoUserFragment extends UserFragment {
}
