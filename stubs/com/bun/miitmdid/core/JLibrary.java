/*
 * Stand-in for the MSA device identifier SDK (its native library can't be had): PlayerApplication
 * initialises it in the main process; here that loads nothing and does nothing.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
