/*
 * Singleton that creates one instance of each module listener and installs them into the download
 * service, the command dispatcher, the statistics manager and the feed player manager.
 * registerListeners can be called more than once: existing listeners are reused and set again.
 */
package app.hooks;

import command.CommandDispatcher;
import app.bridge.AppNavigator;

import com.mirovex.commponent.download.BoBoDownloadServiceUtils;
import com.mirovex.statistic.StatisticManager;

import video.yixia.tv.bbfeedplayer.FeedPlayerManager;

public class ModuleRegistry {

    private DownloadStatusListener downloadListener;
    private ActivityLauncher fragmentListener;
    private AppLifecycleHook statisticListener;
    private AppNavigator feedPlayerListener;

    /**
     * 单例获取
     *
     * @return 单例
     */
    public static ModuleRegistry getInstance() {
        // The holder's initializer makes instance non-null on first access, so the synchronized
        // block runs only if that field is null.
        if (InstanceHolder.instance == null) {
            synchronized (ModuleRegistry.class) {
                if (InstanceHolder.instance == null) {
                    InstanceHolder.instance = new ModuleRegistry();
                }
            }
        }
        return InstanceHolder.instance;
    }

    /**
     * 单例模式的内部类的静态成员 只要内部类被使用，静态成员就被创建，避免在getInstance中去创建实例
     */
    private static class InstanceHolder {
        static ModuleRegistry instance = new ModuleRegistry();
    }

    /**
     * 单例模式 的私有构造器
     */
    private ModuleRegistry() {
        super();
    }

    /**
     * register all listeners
     */
    public void registerListeners() {
        //download module
        if (downloadListener == null) {
            downloadListener = new DownloadStatusListener();
        }
        BoBoDownloadServiceUtils.getInstance().setStatusListenerImp(downloadListener);

        //fragment module
        if (fragmentListener == null) {
            fragmentListener = new ActivityLauncher();
        }
        // ActivityLauncher becomes the dispatcher's handler, so command id 1 opens the fragment
        // activity.
        CommandDispatcher.getInstance().setHandler(fragmentListener);

        //statistic module
        if (statisticListener == null) {
            statisticListener = new AppLifecycleHook();
        }
        StatisticManager.setCallback(statisticListener);

        if (feedPlayerListener == null) {
            feedPlayerListener = new AppNavigator();
        }
        FeedPlayerManager.getInstance().setDelegate(feedPlayerListener);
    }
}
