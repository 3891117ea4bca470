package com.bravitro.good.step;

/**
 * What a listener of the step counter is told in its own process: whether counting could start,
 * and each new count of today.
 */
public interface IStepCallWrap {

    void onInitResultCall(boolean succ, String errInfo);

    void onStepChange(long totalStep);
}
