/*
 * Stand-in for the Tencent GDT ad SDK, which can't be had: it serves no ads, so no
 * NativeUnifiedADData ever reaches the app; the views are plain containers. Called members only.
 */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {

    void onADExposed();

    void onADClicked();

    void onADError(AdError error);

    void onADStatusChanged();
}
