/*
 * A sine cycle interpolator in which each negative value v becomes v²/5, so the output is never
 * negative. Example: -0.5 becomes 0.05, and -1 becomes 0.2.
 */
package com.kg.v1.task_center.common;

import android.view.animation.CycleInterpolator;

public final class JumpInterpolator extends CycleInterpolator {

    private boolean flag = false;
    public JumpInterpolator(float cycles) {
        super(cycles);
    }

    @Override
    public float getInterpolation(float input) {

        float inputTmp = super.getInterpolation(input);

        if (inputTmp < 0 ) { // 将 负数非线性化，减速

            inputTmp = (inputTmp * inputTmp) / 5;

        }

        return inputTmp;
    }
}
