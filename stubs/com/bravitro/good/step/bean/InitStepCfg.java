/*
 * Stand-in for the step counter SDK (see BraviTroStepSDK): the start settings, the step count to
 * start from.
 */
package com.bravitro.good.step.bean;

public class InitStepCfg {

    public long step;

    public void setInitStep(long step) {
        this.step = step;
    }
}
