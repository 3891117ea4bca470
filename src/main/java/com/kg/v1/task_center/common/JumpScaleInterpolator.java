package com.kg.v1.task_center.common;

import android.view.animation.Interpolator;

/**
 * The scale that goes with JumpInterpolator's jump: one pulse, from the start value to the end
 * value at the top of the jump and back again when it lands (sin of pi times the input).
 */
public final class JumpScaleInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return (float) Math.sin(Math.PI * input);
    }
}
