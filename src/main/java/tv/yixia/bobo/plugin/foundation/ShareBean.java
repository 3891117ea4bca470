package tv.yixia.bobo.plugin.foundation;

import java.io.Serializable;

/**
 * A share that a plug-in asks the app for (ICooperationServer.remoteRequestShare); the app takes
 * no share requests from plug-ins, so it carries nothing yet.
 */
public class ShareBean implements Serializable {
}
