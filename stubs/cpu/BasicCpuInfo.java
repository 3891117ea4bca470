package cpu;

import android.view.View;

/**
 * Stand-in for one item of the third-party content SDK's feed (the SDK can't be had). The SDK would
 * open its own page on a click; without it the click does nothing.
 */
public class BasicCpuInfo {

    public void handleClick(View view) {
    }
}
