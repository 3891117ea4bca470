package com.daldevik.audioplayer.remote;

/**
 * Lock-screen controls of the audio that plays.
 */
@Deprecated
interface RemoteControl {

    long getDuration();
}
