/*
 * Stand-in for the RePlugin plug-in host, which is a whole host program and is not rebuilt: no
 * plug-in is ever installed here, so look-ups answer null, installs fail (null), and starts answer
 * false. Called members only.
 */
package com.qihoo360.replugin;

/** The host's settings; the stand-in runs no plug-in, so none is kept. */
public class RePluginConfig {

    public RePluginConfig setVerifySign(boolean verifySign) {
        return this;
    }

    public RePluginConfig setUseHostClassIfNotFound(boolean useHostClass) {
        return this;
    }

    public RePluginConfig setMoveFileWhenInstalling(boolean move) {
        return this;
    }

    public RePluginConfig setPrintDetailLog(boolean print) {
        return this;
    }

    public RePluginConfig setOptimizeArtLoadDex(boolean optimize) {
        return this;
    }

    public RePluginConfig setEventCallbacks(RePluginEventCallbacks callbacks) {
        return this;
    }
}
