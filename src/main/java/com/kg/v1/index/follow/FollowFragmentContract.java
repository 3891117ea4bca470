/*
 * Defines the calls a host screen makes on a follow-tab fragment, and picks which of two fragment
 * classes fills that role. The factory and its checks use the same two ChannelHelper flags: both
 * on selects HomeFollowItemFragmentV4, anything else selects HomeFollowItemFragmentV3. Creation
 * and the type check therefore agree only while those flags stay the same between calls.
 * FollowPlayerHelper only switches FeedPlayerManager's notification on or off.
 */
package com.kg.v1.index.follow;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.kg.v1.channel.ChannelHelper;

import video.yixia.tv.bbfeedplayer.FeedPlayerManager;

public interface FollowFragmentContract {

    void refresh();

    void setVisibleState(boolean visible);

    void setIOnSelectFollower(FollowPageListener listener);


    boolean clickToPullDownRefresh();

    boolean isAdded();

    void onHiddenChanged(boolean hidden);

    void onResume();

    void setUserVisibleHint(boolean isVisibleToUser);

    class FollowPlayerHelper {
        /**
         * isPlaying is passed straight through as the enabled flag of the player notification.
         */
        public static void showFollowPlayer(Context context, boolean isPlaying) {
            FeedPlayerManager.getInstance().setNotificationEnabled(context, isPlaying);
        }

        public static void showFollowPlayerDefault(Context context) {
            FeedPlayerManager.getInstance().setNotificationEnabled(context, true);
        }
    }

    class FollowFragmentFactory {
        public static FollowFragmentContract createFollowFragment() {
            // This is the same two-flag test as in isNewFollowEnabled and isNewFollowFragment; if
            // one copy changes alone, a created fragment can fail the type check.
            if (ChannelHelper.isHeadNavEnabled() && ChannelHelper.isFeedEnabled()) {
                return new HomeFollowItemFragmentV4();
            }
            return new HomeFollowItemFragmentV3();
        }

        public static boolean isNewFollowEnabled() {
            return ChannelHelper.isHeadNavEnabled() && ChannelHelper.isFeedEnabled();
        }

        public static boolean isNewFollowFragment(Fragment fragment) {
            if (ChannelHelper.isHeadNavEnabled() && ChannelHelper.isFeedEnabled()) {
                return fragment instanceof HomeFollowItemFragmentV4;
            }
            return fragment instanceof HomeFollowItemFragmentV3;
        }

        /**
         * Unregisters the follow cache's bus; both follow versions keep their pages in FollowDataRepo.
         */
        public static void refreshFollowData() {
            if (ChannelHelper.isHeadNavEnabled() && ChannelHelper.isFeedEnabled()) {
                FollowDataRepo.FollowCacheManager.getInstance().unregisterBus();
            } else {
                FollowDataRepo.FollowCacheManager.getInstance().unregisterBus();
            }
        }
    }
}
