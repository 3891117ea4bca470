package app.reader;

import android.content.Context;
import android.os.Bundle;

import applike.AppServiceProvider;

/**
 * 阅读中心组件接口
 */

public interface ReaderService extends AppServiceProvider {
    /**
     * Action names stored as fixed strings. The component and its callers must use exactly the
     * same text.
     */
    String AFTER_REWARD_AD_ACTION = "reader_afterRewardAd";
    String GET_USER_ACTION_STATISTIC_ACTION = "reader_getUserActionStatistic";

    /**
     * Statistic key names. The literal value is the key itself, so changing the text changes the
     * key for every user of it.
     */
    String JUMP_URL_COUNT = "jumpUrlCount";//跳外部链接次数
    String BANNER_AD_SHOW_COUNT = "bannerAdShowCount";//banner广告次数
    String REWARD_AD_SHOW = "rewardAdShow";//是否展示奖励视频
    String READ_BOOK_COUNT = "readBookCount";//阅读书籍次数
    String COLLECT_DURATION = "collectDuration";//阅读时长

    /**
     * 跳转阅读中心首页
     */
    void start(Context context, Bundle bundle);

    /**
     * 设置应用层Callback.
     */
    void setCallback(ReaderCodes callback);


    /**
     * 执行广告得体操作
     *
     * @param context 类型
     * @param from    类型
     * @param data    结果
     */
    Bundle invoke(Context context, String from, Bundle data);
}
