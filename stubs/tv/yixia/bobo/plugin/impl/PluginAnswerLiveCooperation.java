/*
 * Stand-in for the answer-live plug-in's side of its cooperation with the host. The plug-in is
 * loaded by the RePlugin host, which is not rebuilt (see stubs/com/qihoo360/replugin): no such
 * plug-in is ever installed, so this side keeps what the host binds and has no one to tell of a
 * login or logout. Called members only.
 */
package tv.yixia.bobo.plugin.impl;

import tv.yixia.base.plugin.impl.kk.ILogin;
import tv.yixia.base.plugin.impl.kk.IPluginBusinessHostImpl;
import tv.yixia.base.plugin.impl.kk.IShare;
import tv.yixia.base.plugin.impl.kk.IStatistics;
import tv.yixia.base.plugin.impl.kk.User;

public class PluginAnswerLiveCooperation {

    private static final PluginAnswerLiveCooperation INSTANCE = new PluginAnswerLiveCooperation();

    private ILogin login;
    private IShare share;
    private IStatistics statistics;
    private IPluginBusinessHostImpl businessHost;

    public static PluginAnswerLiveCooperation getInstance() {
        return INSTANCE;
    }

    /** What the host does for the plug-in: sign-in, share, statistics and its other business. */
    public void bindHostImpl(ILogin login, IShare share, IStatistics statistics, IPluginBusinessHostImpl businessHost) {
        this.login = login;
        this.share = share;
        this.statistics = statistics;
        this.businessHost = businessHost;
    }

    /** The host's user logged in; no plug-in is loaded to hear it. */
    public void onLogin(int type, User user) {
    }

    /** The host's user logged out; no plug-in is loaded to hear it. */
    public void onLogout() {
    }

    /** The host asks the plug-in to sign in again; no plug-in is loaded to do it. */
    public void login(int uid) {
    }
}
