package tv.yixia.bobo.plugin.proxy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import appcontext.AppContextHolder;

/**
 * The game and plug-in processes' side of the cooperation with the main process: it holds what
 * the app does for plug-ins in this process (inject), and hands it what the main process tells
 * (BbServerCooperationProxy): a value for a business, and the user's login or logout.
 */
public class BbClientCooperationProxy {

    private static final BbClientCooperationProxy INSTANCE = new BbClientCooperationProxy();

    private ICooperationClient client;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ICooperationClient target = client;
            if (target == null) {
                return;
            }
            if (BbServerCooperationProxy.ACTION_USER_LOGIN.equals(intent.getAction())) {
                target.updateUserInfo(intent.getBooleanExtra(BbServerCooperationProxy.EXTRA_LOGIN, false),
                        intent.getStringExtra(BbServerCooperationProxy.EXTRA_USER_INFO_JSON));
            } else if (BbServerCooperationProxy.ACTION_NOTIFY_CLIENT.equals(intent.getAction())) {
                target.generalChannel(context, intent.getStringExtra(BbServerCooperationProxy.EXTRA_IDENTIFY),
                        intent.getStringExtra(BbServerCooperationProxy.EXTRA_KEY),
                        intent.getBundleExtra(BbServerCooperationProxy.EXTRA_ARGS));
            }
        }
    };

    private BbClientCooperationProxy() {
    }

    public static BbClientCooperationProxy getInstance() {
        return INSTANCE;
    }

    public synchronized void inject(ICooperationClient client) {
        this.client = client;
        Context context = AppContextHolder.getContext();
        if (!registered && context != null) {
            IntentFilter filter = new IntentFilter(BbServerCooperationProxy.ACTION_USER_LOGIN);
            filter.addAction(BbServerCooperationProxy.ACTION_NOTIFY_CLIENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
            registered = true;
        }
    }
}
