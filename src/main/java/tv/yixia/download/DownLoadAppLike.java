package tv.yixia.download;

import android.content.Context;

import applike.AppLike;
import applike.AppServiceProvider;

import com.mirovex.commponent.download.DownloadManager2;

/**
 * The download module ("component.bobo.download"): one DownloadManager2, set up with the
 * application context when the app starts and handed out as the module's service.
 */
public class DownLoadAppLike implements AppLike {

    private DownloadManager2 downloadManager;

    @Override
    public void onAppCreate(Context context) {
        ((DownloadManager2) provider()).init(context);
    }

    @Override
    public void onAppDestroy() {
    }

    @Override
    public synchronized AppServiceProvider provider() {
        if (downloadManager == null) {
            downloadManager = new DownloadManager2();
        }
        return downloadManager;
    }
}
