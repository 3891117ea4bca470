package com.daldevik.friends;

/**
 * Whether the friends video page is running its open or close animation: the friends cards let no
 * click start a video meanwhile. The page that animates sets it.
 */
public final class FriendsAnimationHelper {

    private static volatile boolean runningAnimation;

    private FriendsAnimationHelper() {
    }

    public static boolean isRunningAnimation() {
        return runningAnimation;
    }

    public static void setRunningAnimation(boolean running) {
        runningAnimation = running;
    }
}
