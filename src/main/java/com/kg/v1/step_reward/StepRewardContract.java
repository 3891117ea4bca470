/*
 * View contract for the step reward screen: a presenter gets the host activity, shows or hides
 * loading, and pushes level data.
 */
package com.kg.v1.step_reward;

import android.support.v4.app.FragmentActivity;

import com.mirovex.mvp.IBaseView;
import com.kg.v1.step_reward.model.StepLevelModel;

import org.jetbrains.annotations.NotNull;

public interface StepRewardContract extends IBaseView {
	@NotNull
	public FragmentActivity getActivity();
	
	public void dismissLoading();
	
	public void showLoading();
	
	public void updateLevels(@NotNull StepLevelModel level);
}
