/*
 * Gives every ThridSdkAdBean method a neutral default, so a concrete SDK bean overrides only what
 * its SDK offers. The text, image and logo getters return null, the app and download figures
 * return 0, and the media check returns false. The feedback, lifecycle, impression, click and
 * video hooks do nothing.
 */
package com.lanveto.ad;

import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

/**
 * Base of the SDK ad beans: each bean overrides what its SDK offers; the rest answers "none".
 */
public abstract class AbsThridSdkAdBean implements ThridSdkAdBean {

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    /**
     * This is null rather than an empty list, so a caller has to check for null before iterating.
     */
    @Override
    public List<String> getMultiPicUrls() {
        return null;
    }

    @Override
    public Bitmap getAdLogo() {
        return null;
    }

    @Override
    public String getAdLogoUrl() {
        return null;
    }

    @Override
    public String getHtmlSnippet() {
        return null;
    }

    /**
     * Returns 1 unless a subclass overrides it, so the default here is not 0.
     */
    @Override
    public int getAdPatternType() {
        return 1;
    }

    @Override
    public boolean isMediaData() {
        return false;
    }

    /**
     * Like the pattern type, the jump type defaults to 1 rather than 0.
     */
    @Override
    public int getJumpType() {
        return 1;
    }

    @Override
    public int getAppStatus() {
        return 0;
    }

    @Override
    public int getProgress() {
        return 0;
    }

    @Override
    public long getDownloadCount() {
        return 0;
    }

    @Override
    public int getAppScore() {
        return 0;
    }

    @Override
    public double getAppPrice() {
        return 0;
    }

    @Override
    public long getAppSize() {
        return 0;
    }

    @Override
    public void negativeFeedback() {
    }

    @Override
    public void onLifeCycle(int state) {
    }

    /**
     * Both bind methods return null by default, so a bean that does not override them gives the
     * caller no view to add.
     */
    @Override
    public View bindAdToView(Object... parms) {
        return null;
    }

    @Override
    public View bindMediaView(Object... parms) {
        return null;
    }

    /**
     * recordImpression and handleClick do nothing here, so a bean that does not override them
     * records no impression or click.
     */
    @Override
    public void recordImpression(View view, int width, int height, long startTime, long viewTime) {
    }

    @Override
    public void handleClick(View view, int downX, int downY, int upX, int upY) {
    }

    @Override
    public void setDrawVideoListener(DrawVideoListener drawVideoListener) {
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    @Override
    public void setPauseIcon(Bitmap bitmap, int size) {
    }
}
