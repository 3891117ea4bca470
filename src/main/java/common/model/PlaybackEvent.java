/*
 * Mutable event holding a playback position, a duration and an optional Bundle of extras, each
 * with its own setter.
 */
package common.model;

import android.os.Bundle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @description 播放事件
 */
public class PlaybackEvent {

    private int position;

    private int duration;

    /**
     * Null until setExtras is called, because neither constructor sets it.
     */
    private Bundle extras;

    /**
     * Source-retention annotation whose constants name four states; nothing in this class stores
     * or checks a state.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlaybackState {
        int STATE_0 = 0;
        int STATE_1 = 1;
        int STATE_2 = 2;
        int STATE_3 = 3;
    }

    /**
     * Stored as given, with no check that position lies within duration.
     */
    public PlaybackEvent(int position, int duration) {
        this.position = position;
        this.duration = duration;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }
}
