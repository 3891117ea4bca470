/*
 * Stand-in for the Tencent GDT ad SDK, which can't be had: it serves no ads, so no
 * NativeUnifiedADData ever reaches the app; the views are plain containers. Called members only.
 */
package com.qq.e.comm.util;

public class AdError {

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
