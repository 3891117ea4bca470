/*
 * Holds the playback flags and an integer progress for one player as plain fields with getters and
 * setters, plus two bulk resets. Nothing is synchronized or validated: setProgress takes any int
 * and the flags do not constrain each other, so paused and started can both be true. Two accessors
 * read static AppFlags values shared by every instance: getReady also turns true whenever cellular
 * play is allowed, and the global flag lives only in AppFlags. reset prepares for a new playback
 * and clearAll returns to idle, each clearing a different set of fields.
 */
package com.kg.v1.logic;

import core.AppFlags;

public class PlaybackState {

    private boolean adShown;
    private boolean autoNext;
    private boolean buffering;
    private boolean cached;
    private boolean dragging;
    private boolean ended;
    private boolean error;
    private boolean finished;
    private boolean fullscreen;
    private boolean hidden;
    private boolean locked;
    private boolean looping;
    private boolean loaded;
    private boolean muted;
    private boolean paused;
    private boolean ready;
    private boolean replaying;
    private boolean seekable;
    private boolean shownTip;
    private boolean started;
    private boolean stopped;
    /**
     * Stored as given with no range check; reset and clearAll both put it back to 0.
     */
    private int progress;

    /**
     * Every flag starts false and progress starts at 0; adShown, autoNext, locked, muted, seekable
     * and shownTip get this from Java defaults rather than from assignments here.
     */
    public PlaybackState() {
        this.loaded = false;
        this.started = false;
        this.paused = false;
        this.buffering = false;
        this.ended = false;
        this.ready = false;
        this.stopped = false;
        this.error = false;
        this.fullscreen = false;
        this.looping = false;
        this.hidden = false;
        this.cached = false;
        this.dragging = false;
        this.replaying = false;
        this.finished = false;
        this.progress = 0;
    }

    public int getProgress() {
        return this.progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean getLoaded() {
        return this.loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean getStarted() {
        return this.started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public boolean getPaused() {
        return this.paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean getLooping() {
        return this.looping;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean getStopped() {
        return this.stopped;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public boolean getError() {
        return this.error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public boolean getFinished() {
        return this.finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean getBuffering() {
        return this.buffering;
    }

    public void setBuffering(boolean buffering) {
        this.buffering = buffering;
    }

    public boolean getEnded() {
        return this.ended;
    }

    public void setEnded(boolean ended) {
        // The value is ignored.
    }

    /**
     * Returns true whenever AppFlags.cellularPlayAllowed is set, whatever was last passed to setReady.
     */
    public boolean getReady() {
        return this.ready || AppFlags.cellularPlayAllowed;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean getFullscreen() {
        return this.fullscreen;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public boolean getHidden() {
        return this.hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean getCached() {
        return this.cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public boolean getDragging() {
        return this.dragging;
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    public boolean getReplaying() {
        return this.replaying;
    }

    public void setReplaying(boolean replaying) {
        this.replaying = replaying;
    }

    /**
     * Static, so a value set through one instance is seen by every PlaybackState and by any other
     * reader of AppFlags.
     */
    public boolean getGlobalFlag() {
        return AppFlags.globalFlag;
    }

    /**
     * Can only turn the flag on; nothing in this class turns it off again.
     */
    public void setGlobalFlag() {
        AppFlags.globalFlag = true;
    }

    public boolean getAdShown() {
        return this.adShown;
    }

    public void setAdShown(boolean adShown) {
        this.adShown = adShown;
    }

    public boolean getShownTip() {
        return this.shownTip;
    }

    public void setShownTip(boolean shownTip) {
        this.shownTip = shownTip;
    }

    public boolean getAutoNext() {
        return this.autoNext;
    }

    public void setAutoNext(boolean autoNext) {
        this.autoNext = autoNext;
    }

    public boolean getLocked() {
        return this.locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean getMuted() {
        return this.muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean getSeekable() {
        return this.seekable;
    }

    public void setSeekable(boolean seekable) {
        this.seekable = seekable;
    }

    /**
     * Readies the state for a fresh playback: started becomes true while stopped, paused, finished
     * and progress return to their start values. loaded, ready, buffering, error and ended are
     * left untouched and carry over from before the call.
     */
    public void reset(boolean resetAutoNext) {
        this.stopped = false;
        this.paused = false;
        this.started = true;
        this.fullscreen = false;
        this.looping = false;
        this.hidden = false;
        this.finished = false;
        this.locked = false;
        this.muted = false;
        this.seekable = false;
        this.cached = false;
        this.dragging = false;
        this.replaying = false;
        this.adShown = false;
        this.shownTip = false;
        // Passing false keeps the auto-next choice across videos: after setAutoNext(true),
        // reset(false) still leaves getAutoNext true.
        if (resetAutoNext) {
            this.autoNext = false;
        }

        this.progress = 0;
    }

    /**
     * Returns to idle: started and ready become false, whereas reset sets started true and keeps
     * ready. fullscreen, cached, dragging, replaying, adShown, autoNext, loaded, buffering and
     * error keep their values, so a full wipe needs those cleared separately.
     */
    public void clearAll() {
        this.stopped = false;
        this.paused = false;
        this.started = false;
        this.looping = false;
        this.hidden = false;
        this.finished = false;
        this.locked = false;
        this.muted = false;
        this.seekable = false;
        this.shownTip = false;
        // Even after this, getReady stays true while AppFlags.cellularPlayAllowed is set.
        this.ready = false;
        this.progress = 0;
    }
}
