package tv.yixia.bobo.plugin.proxy;

import android.os.Bundle;
import android.os.RemoteException;

import tv.yixia.bobo.plugin.foundation.ShareBean;
import tv.yixia.base.plugin.impl.kk.User;

/**
 * What the app serves to plug-ins that run in another process: a general command channel,
 * statistics, the user and share requests.
 */
public interface ICooperationServer {

    Bundle remoteGeneralChannel(String source, String command, Bundle params) throws RemoteException;

    void remoteSendStatistic(String command, String params) throws RemoteException;

    User remoteGetUserInfo(String command) throws RemoteException;

    void remoteRequestShare(String command, ShareBean shareBean) throws RemoteException;
}
