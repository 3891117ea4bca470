package tv.yixia.bobo.plugin.live.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

import tv.yixia.base.plugin.impl.kk.LocalMgsPush;
import tv.yixia.base.plugin.impl.kk.ShareBean;

/**
 * What the answer-live plug-in asks of the host through HostDataReceiverService: host data,
 * statistics, local pushes, share and a few flagged actions. HostDataStub is the service's side;
 * the service runs in the app's own process (the manifest gives it none of its own), so
 * asInterface hands back the service's stub itself.
 */
public interface HostDataService extends IInterface {

    int sendMessage(int flag, int position, String str) throws RemoteException;

    /** Fills bundle's "_data" with the host datum that its "whatDef" asks for. */
    void getHostData(Bundle bundle) throws RemoteException;

    void onEvent(String eventJson) throws RemoteException;

    String getRedPacketConfig() throws RemoteException;

    void setCallback(HostDataCallback callback) throws RemoteException;

    int handleAction(int flag) throws RemoteException;

    void setLocalPush(List<LocalMgsPush> mgsPushes) throws RemoteException;

    void share(ShareBean shareBean) throws RemoteException;

    abstract class HostDataStub extends Binder implements HostDataService {

        private static final String DESCRIPTOR = "tv.yixia.bobo.plugin.live.ipc.HostDataService";

        public HostDataStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The stub that the service returned from onBind, or null for a binder of another process. */
        public static HostDataService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof HostDataService ? (HostDataService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
