package com.kg.v1.user;

import com.kg.v1.friends.user.UserBaseListFragment;

/**
 * The page shown for a page type the user page does not know: the videos of the user in the
 * arguments (paramsForUser), as the user page's video tab shows them.
 */
public class UserWithMovieFragment extends UserBaseListFragment {
}
