package tv.yixia.base.push;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The service the push daemon binds to keep the push process alive: it answers binds with a plain
 * binder and asks to be restarted when the system kills it.
 */
public class ClientShareServiceProxy extends Service {

    private final IBinder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
