/*
 * Keeps a background service running that starts and binds the push proxy service as soon as it is
 * created, and binds again whenever that connection drops. onStartCommand returns START_STICKY, so
 * the system may recreate the service after killing it, which runs onCreate and the bind again.
 */
package tv.yixia.base.push.daemon;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import tv.yixia.base.push.ClientShareServiceProxy;

public class DaemonService extends Service implements ServiceConnection {


    @Override
    public void onCreate() {
        super.onCreate();
        bindProxyService();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }


    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

    }


    @Override
    public void onServiceDisconnected(ComponentName name) {
        // 连接断开后重新绑定
        bindProxyService();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 启动并绑定用于推送的服务
     */
    private void bindProxyService() {
        try {

            Intent intent = new Intent(this, ClientShareServiceProxy.class);
            // On API level 26 and above nothing is started or bound here, and any exception from
            // starting or binding is caught and ignored.
            if (Build.VERSION.SDK_INT < 26) {
                startService(intent);
                bindService(intent, this, BIND_AUTO_CREATE);
            }
        } catch (Throwable e) {
        }

    }

}
