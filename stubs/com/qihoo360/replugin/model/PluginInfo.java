/*
 * Stand-in for the RePlugin plug-in host, which is a whole host program and is not rebuilt: no
 * plug-in is ever installed here, so look-ups answer null, installs fail (null), and starts answer
 * false. Called members only.
 */
package com.qihoo360.replugin.model;

/** An installed plug-in; the stand-in installs none, so none is ever made. */
public interface PluginInfo {

    String getName();

    int getVersion();

    boolean isNeedUpdate();
}
