package tv.yixia.bobo.plugin.live.ipc;

/**
 * The plug-in's side that HostDataReceiverService keeps once setCallback hands it over.
 */
public interface HostDataCallback {
}
