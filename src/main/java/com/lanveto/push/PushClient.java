package com.lanveto.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.SparseArray;

import channel.ChannelUtils;
import config.ConfigManager;
import config.DeviceInfo;
import tv.yixia.base.push.daemon.DaemonService;

/**
 * The push channels of the app. Each channel is an IMsgPresenter, created from its class name (the
 * presenters are Unobfuscatable): the app's own xpush on every device, and the maker's channel on
 * Xiaomi (unless the server turns it off), OPPO and vivo devices. A channel's receiver hands each message here; it is parsed by the
 * channel's parser and shown through the channel's presenter and the attached IPushView.
 */
public class PushClient {

    public static final int TYPE_MI = 1;
    public static final int TYPE_OPPO = 11;
    public static final int TYPE_VIVO = 12;
    public static final int TYPE_XPUSH = 100;

    private static final String TAG = "Push";
    private static final PushClient INSTANCE = new PushClient();

    /** The app's accounts with the makers' push services: this project has none. */
    public String miAppID = "";
    public String miAppKey = "";
    public String oAppKey = "";
    public String oAppSecret = "";

    private final SparseArray<IMsgPresenter> presenters = new SparseArray<>();
    private final SparseArray<String> tokens = new SparseArray<>();
    private Context context;
    private IPushView pushView;
    private boolean channelsStarted;
    private volatile boolean visible;
    private volatile boolean playerPlaying;
    private volatile boolean fullscreenPlayer;
    private volatile int clientState;

    public static PushClient shared() {
        return INSTANCE;
    }

    /**
     * Keeps the daemon service up and starts the channels. A start that fails (e.g. too early in
     * the process) is retried by onActivityPauseThenRetryInitPush.
     */
    public synchronized void initDemon(Context ctx) {
        if (ctx == null) {
            return;
        }
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        try {
            context.startService(new Intent(context, DaemonService.class));
        } catch (Throwable e) {
            L.e(TAG, "start daemon err:" + e);
        }
        startChannels();
    }

    public synchronized void onActivityPauseThenRetryInitPush() {
        if (context != null && !channelsStarted) {
            startChannels();
        }
    }

    private void startChannels() {
        try {
            String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
            addChannel(TYPE_XPUSH, "tv.yixia.base.push.sdk.XMessagePresenter");
            // The server can turn the Xiaomi channel off ("bobo.tpSdk.push" mipush 0).
            if (maker.contains("xiaomi") && ConfigManager.getInstance().getInt("kg_xiaomi_push_show", 1) != 0) {
                addChannel(TYPE_MI, "com.lanveto.push.mipush.MiMessagePresenter");
            } else if (maker.contains("oppo") || maker.contains("oneplus") || maker.contains("realme")) {
                addChannel(TYPE_OPPO, "com.lanveto.push.opush.OMessagePresenter");
            } else if (maker.contains("vivo")) {
                addChannel(TYPE_VIVO, "com.lanveto.push.vpush.VivoMessagePrensenter");
            }
            channelsStarted = true;
        } catch (Throwable e) {
            L.e(TAG, "init push err:" + e);
        }
    }

    private void addChannel(int type, String className) throws Exception {
        if (presenters.get(type) != null) {
            return;
        }
        IMsgPresenter presenter = (IMsgPresenter) Class.forName(className).newInstance();
        presenter.attachView(pushView);
        presenter.init(context);
        presenters.put(type, presenter);
    }

    /**
     * The view that shows the channels' messages, handed to every channel.
     */
    public synchronized void attachView(IPushView view) {
        pushView = view;
        for (int i = 0; i < presenters.size(); i++) {
            presenters.valueAt(i).attachView(view);
        }
    }

    public String getUdid() {
        return DeviceInfo.getUdid(context);
    }

    public String getChannelId() {
        return context == null ? ChannelUtils.DEFAULT_CHANNEL : ChannelUtils.getChannel(context);
    }

    /** The app's id with its own push service: none in this project. */
    public String getXPushAppId() {
        return "";
    }

    public int getClientInitState() {
        return clientState;
    }

    public void onRegisterSucc(int type, String token) {
        synchronized (tokens) {
            tokens.put(type, token);
        }
        L.d(TAG, "register succ type=" + type + " token=" + token);
    }

    public void onReceiverMsgBefore(int type, String extra) {
        L.d(TAG, "receive msg type=" + type + " " + extra);
    }

    public void onReceiverErrMsg(int type, String err) {
        L.e(TAG, "receive msg err type=" + type + " " + err);
    }

    /**
     * Parses the message with its channel's parser and shows it through its channel. A message of a
     * channel that isn't running goes straight to the view. A message opened by a click
     * (isNowJump) makes the push content visible.
     */
    @SuppressWarnings("unchecked")
    public void onReceiverMsg(Context ctx, IMessage msg) {
        if (msg == null) {
            return;
        }
        IMsgPresenter presenter;
        IPushView view;
        synchronized (this) {
            presenter = presenters.get(msg.getType());
            view = pushView;
        }
        IMsgParser parser = presenter != null ? presenter.getMsgParser() : new BaseMsgParser();
        IMessage parsed = parser.parse(msg);
        if (parsed == null) {
            onReceiverErrMsg(msg.getType(), "parse msg err");
            return;
        }
        if (parsed.isNowJump()) {
            visible = true;
        }
        if (presenter != null) {
            presenter.handlerMsg(parsed);
        } else if (view != null) {
            view.showMsg(ctx, parsed);
        }
    }

    /**
     * A push was opened: its channel is told, and its content is now what the user sees.
     */
    public void onClickMsg(int type, String id) {
        visible = true;
        IMsgPresenter presenter;
        synchronized (this) {
            presenter = presenters.get(type);
        }
        if (presenter != null) {
            presenter.onClickMsg(id);
        }
    }

    public void onResume(Context ctx) {
        for (IMsgPresenter presenter : snapshot()) {
            presenter.onResume(ctx);
        }
    }

    /**
     * The app's state, handed on to every channel (its later init takes the last one).
     */
    public void reportState(int state) {
        clientState = state;
        for (IMsgPresenter presenter : snapshot()) {
            presenter.reportClientState(state);
        }
    }

    private synchronized IMsgPresenter[] snapshot() {
        IMsgPresenter[] list = new IMsgPresenter[presenters.size()];
        for (int i = 0; i < list.length; i++) {
            list[i] = presenters.valueAt(i);
        }
        return list;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setPlayerPlaying(boolean playing) {
        playerPlaying = playing;
    }

    public boolean isPlayerPlaying() {
        return playerPlaying;
    }

    public void onEnterFullscreenPlayer(boolean fullscreen) {
        fullscreenPlayer = fullscreen;
    }

    public boolean isFullscreenPlayer() {
        return fullscreenPlayer;
    }
}
