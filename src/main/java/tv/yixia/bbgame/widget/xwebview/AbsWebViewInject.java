package tv.yixia.bbgame.widget.xwebview;

import android.os.Handler;
import android.os.Message;

/**
 * A JS bridge of a game page: what the page's script asks for goes to the page's handler as a
 * message (what, with obj and arg1), so the page answers on the main thread.
 */
public abstract class AbsWebViewInject {

    protected final Handler handler;

    protected AbsWebViewInject(Handler handler) {
        this.handler = handler;
    }

    protected void sendMessage(int what, Object obj, int arg1) {
        if (handler != null) {
            Message msg = handler.obtainMessage(what, obj);
            msg.arg1 = arg1;
            handler.sendMessage(msg);
        }
    }

    protected void sendMessage(int what, Object obj) {
        sendMessage(what, obj, 0);
    }
}
