/*
 * Callback interface reporting whether step counting initialized, plus new total step counts.
 */
package com.kg.v1.step;

import org.jetbrains.annotations.Nullable;

public interface IStepObserver {
	public void onInitResultCall(boolean succ, @Nullable String errInfo);
	
	public void onStepChange(long totalStep);
}
