package com.taltezo.opendevice.aidl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.text.TextUtils;

import config.ConfigManager;

/**
 * Asks the device's open-identifier service (bound through its published action) for the OAID
 * and keeps it under "_oaid". On a device without that service the bind fails and nothing is
 * stored, so the next start asks again.
 */
public class OaidRequester implements ServiceConnection {

    static final String SERVICE_ACTION = "com.uodis.opendevice.OPENIDS_SERVICE";
    static final String SERVICE_PACKAGE = "com.huawei.hwid";
    static final String DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";
    /** The service's first call: getOaid. */
    static final int TRANSACTION_GET_OAID = IBinder.FIRST_CALL_TRANSACTION;

    private Context context;

    public void request(Context ctx) {
        if (ctx == null) {
            return;
        }
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage(SERVICE_PACKAGE);
        try {
            if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
                context.unbindService(this);
            }
        } catch (Exception e) {
            // no such service on this device
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            service.transact(TRANSACTION_GET_OAID, data, reply, 0);
            reply.readException();
            String oaid = reply.readString();
            if (!TextUtils.isEmpty(oaid)) {
                ConfigManager.getInstance().putString("_oaid", oaid);
            }
        } catch (Exception e) {
            // the service answered with an error: nothing is stored
        } finally {
            data.recycle();
            reply.recycle();
            try {
                context.unbindService(this);
            } catch (Exception e) {
                // already unbound
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
