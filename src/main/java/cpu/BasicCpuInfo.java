package cpu;

import android.view.View;

/**
 * One item of the content-union (CPU) news feed, as its SDK hands it in: the feed card hands a
 * click on the item to it, and the SDK opens the item.
 */
public interface BasicCpuInfo {

    void handleClick(View view);
}
