/*
 * Chooses between two news channel types, 240 and 238, along with the display name for each, based
 * on a switch read once from preferences and cached. CHANNEL_JSON holds a fixed JSON response
 * listing the top channels.
 */
package com.kg.east;

import prefs.PreferenceStore;

public class NewsChannelConfig {

    public static final String CHANNEL_JSON = "\n" +
            "{\"code\":\"A0000\",\"msg\":\"ok\",\"data\":{\"top\":[{\"id\":1022,\"name\":\"推荐\",\"edit\":false},{\"id\":1025,\"name\":\"搞笑\",\"edit\":false},{\"id\":1001,\"name\":\"娱乐\",\"edit\":false},{\"id\":1035,\"name\":\"生活\",\"edit\":false}],\"hide\":null},\"time\":1566817801,\"_ut\":0.004416786}";

    private static int cachedFlag = 0;
    private static int useSdkState = 0; // 缓存的开关状态：0 未读取，1 开启，-1 关闭

    public static void reset() {
        cachedFlag = 0;
        useSdkState = 0;
    }

    public static boolean isNewsSdkSupported() {
        return false;
    }

    public static boolean isUseSdk() {
        // The preference is read only while the cache is 0, with true as the default; reset sets
        // it back to 0 so the next call reads it again.
        if (useSdkState == 0) {
            useSdkState = PreferenceStore.getPreferences().getBoolean("EastNewsUseSdk", true) ? 1 : -1;
        }
        // Returns true only when both the support check passes and the cached state is 1.
        return isNewsSdkSupported() && useSdkState == 1;
    }

    // 资讯 ： 240
    // 图文 ： 238
    public static int getChannelType() {
        return isUseSdk() ? 240 : 238;
    }

    /**
     * 判断是否为资讯频道类型
     *
     * @param channelType NewsChannelConfig.getChannelType
     * @return 是否为资讯频道类型
     */
    public static boolean isChannelType(int channelType) {
        // Accepts either type, so callers need not know which one getChannelType picked.
        return channelType == 238 || channelType == 240;
    }

    public static String getChannelName() {
        return isUseSdk() ? "资讯" : "图文";
    }
}
