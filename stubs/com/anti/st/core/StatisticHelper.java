package com.anti.st.core;

import android.content.Context;

/**
 * Stand-in for the anti-cheat statistics SDK's helper (com.anti.st.core), which can't be had:
 * it holds no receivers, so unregistering one is a no-op.
 */
public class StatisticHelper {

    public static void unregister(Context context) {
    }
}
