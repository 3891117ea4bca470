/*
 * Checks that FollowRecommendUserListLy shows itself and hides the given space view when it has
 * users, and swaps the two back when the list is empty. It calls the callback's resetAutoScroll on
 * each update. It also checks that a recommended-user feed card whose relation is a fresh
 * UserFriendRelation shows the subscribe text on its follow button.
 */
package com.kg.v1.index.follow;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardType;
import com.kg.v1.card.follow.FollowRecommendUserCardItemView;
import com.mirovex.v1.model.UserFriendRelation;
import com.mirovex.v3.model.media.BbMediaUserDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import video.yixia.tv.bbfeedplayer.R;

/** Recommended users show in the space's place, and the holder hears each show and hide. */
@RunWith(RobolectricTestRunner.class)
public class FollowRecommendUserListLyTest {

    @Test
    public void usersShowInTheSpacesPlaceAndNoneHideTheList() {
        FollowRecommendUserListLy list = new FollowRecommendUserListLy(RuntimeEnvironment.getApplication());
        View space = new View(RuntimeEnvironment.getApplication());
        // A one-slot array lets the anonymous callback count its calls.
        final int[] told = new int[1];
        list.setFollowRecommendCallback(new FollowRecommendUserListLy.FollowRecommendCallback() {
            @Override
            public void resetAutoScroll() {
                told[0]++;
            }
        });
        CardDataItemForMain card = new CardDataItemForMain(CardType.FollowRecommendUser);
        card.setMediaUserDetails(new BbMediaUserDetails());

        // The list mixes a card item with a bare BbMediaUserDetails, and both calls pass true and
        // 6.
        list.updateRecommendList(true, space, Arrays.asList(card, new BbMediaUserDetails()), 6);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, space.getVisibility());

        // An empty list hides the view and brings the space back.
        list.updateRecommendList(true, space, Collections.emptyList(), 6);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, space.getVisibility());
        // One resetAutoScroll per updateRecommendList call, two in all.
        assertEquals(2, told[0]);
    }

    @Test
    public void aRecommendedUserWithNoRelationShowsTheFollowButton() {
        FollowRecommendUserCardItemView view = new FollowRecommendUserCardItemView(RuntimeEnvironment.getApplication());
        CardDataItemForMain card = new CardDataItemForMain(CardType.FollowRecommendUserFeed);
        // A fresh UserFriendRelation carries no follow relation.
        card.setStatInfo(new UserFriendRelation());
        view.setData(card);
        TextView follow = view.findViewById(R.id.recommend_follow_add_follow_btn);
        // The button's text is compared with the play_list_subscribe string resource.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.play_list_subscribe), follow.getText().toString());
    }
}
