/*
 * Stand-in for the step counter SDK (see BraviTroStepSDK): what a step listener is told.
 */
package com.bravitro.good.step;

public interface IStepCallWrap {

    void onInitResultCall(boolean succ, String errInfo);

    void onStepChange(long totalStep);
}
