/*
 * Fills a fresh map on each call with Build constants and runtime values, all stored as strings
 * under fixed keys. The memory and screen entries need a context and are left out when it is null;
 * the memory entry is also skipped when the activity service is unavailable.
 */
package video.yixia.tv.lab.device;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

/**
 * The device facts the server picks a video decoder by: maker, model, board and chip, CPU ABI and
 * cores, OS level, memory and screen size.
 */
public class HardwareInfo {

    public Map<String, Object> collectHardwareInfo(Context context) {
        Map<String, Object> info = new HashMap<>();
        info.put("brand", Build.BRAND);
        info.put("manufacturer", Build.MANUFACTURER);
        info.put("model", Build.MODEL);
        info.put("board", Build.BOARD);
        info.put("hardware", Build.HARDWARE);
        // SUPPORTED_ABIS is in preference order, so index 0 is the primary ABI; an empty array
        // gives "".
        info.put("cpuAbi", Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
        // availableProcessors counts the processors the runtime can use when called.
        info.put("cpuCores", String.valueOf(Runtime.getRuntime().availableProcessors()));
        info.put("sdkInt", String.valueOf(Build.VERSION.SDK_INT));
        info.put("osVersion", Build.VERSION.RELEASE);
        if (context != null) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
                manager.getMemoryInfo(memory);
                // totalMem is in bytes.
                info.put("totalMem", String.valueOf(memory.totalMem));
            }
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Width and height in pixels as they are now, e.g. 1080 and 2340 give "1080x2340";
            // after rotation the two swap.
            info.put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
        }
        return info;
    }
}
