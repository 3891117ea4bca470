package com.kg.v1.step;

import kotlin.Metadata;

import org.jetbrains.annotations.Nullable;

@Metadata(k = 1, mv = { 1, 1, 15 }, bv = { 1, 0, 3 }, d1 = { 
    "\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\t\n\0\bf\u0018\u00002\u00020\u0001J\u001a\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\b\u0010\u0006\u001a\u0004\u0018\u00010\u0007H&J\u0010\u0010\b\u001a\u00020\u00032\u0006\u0010\t\u001a\u00020\nH&\u00a8\u0006\u000b" }, d2 = { 
    "Lcom/kg/v1/step/IStepObserver;", "", "onInitResultCall", "", "succ", "", "errInfo", "", "onStepChange", "totalStep", "", "app_skRelease" })
public abstract interface IStepObserver {
	public abstract void onInitResultCall(boolean succ, @Nullable String errInfo);
	
	public abstract void onStepChange(long totalStep);
}
