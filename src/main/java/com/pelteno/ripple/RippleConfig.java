package com.pelteno.ripple;

/**
 * How a RippleCompatDrawable breathes: circles of the colour growing from the start radius at
 * the centre, count of them at a time, each over the duration; style 1 fills them, 0 draws rings.
 */
public class RippleConfig {
    float centerX;
    float centerY;
    float startRadius;
    int rippleStyle;
    boolean clipView;
    int rippleColor = 0x33000000;
    boolean layerEnabled;
    int rippleCount = 1;
    long rippleDuration = 1000;
    boolean fadeEnabled = true;

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public void setStartRadius(float startRadius) {
        this.startRadius = startRadius;
    }

    public void setRippleStyle(int rippleStyle) {
        this.rippleStyle = rippleStyle;
    }

    public void setClipView(boolean clipView) {
        this.clipView = clipView;
    }

    public void setRippleColor(int rippleColor) {
        this.rippleColor = rippleColor;
    }

    public void setLayerEnabled(boolean layerEnabled) {
        this.layerEnabled = layerEnabled;
    }

    public void setRippleCount(int rippleCount) {
        this.rippleCount = Math.max(1, rippleCount);
    }

    public void setRippleDuration(long rippleDuration) {
        this.rippleDuration = Math.max(1, rippleDuration);
    }

    /**
     * Whether a circle fades out as it grows.
     */
    public void setFadeEnabled(boolean fadeEnabled) {
        this.fadeEnabled = fadeEnabled;
    }
}
