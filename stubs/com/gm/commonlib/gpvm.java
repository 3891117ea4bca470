package com.gm.commonlib;

/**
 * Stand-in for the game SDK's native signer (its library native-gamesdk is not part of this
 * build): it signs nothing, the SDK's server would refuse the request.
 */
public final class gpvm {

    private gpvm() {
    }

    public static String stringFromJNI(String body, int length) {
        return "";
    }
}
