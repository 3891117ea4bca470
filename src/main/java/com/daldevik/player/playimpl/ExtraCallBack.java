package com.daldevik.player.playimpl;

/**
 * What a player kernel asks of or tells the app beside the media listeners: play status requests
 * (1 start, 0 pause, 3 stop, 5 restore the history position), a local file to play instead of the
 * remote one, and statistics events.
 */
public interface ExtraCallBack {

    void onPlayStatusChange(int status);

    String queryLocalPath();

    void onEvent(int what, int arg1, int arg2, Object obj);
}
