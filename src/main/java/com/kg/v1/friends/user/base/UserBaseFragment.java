/*
 * Base for fragments that keep one root view for their whole life: onCreateView inflates
 * getLayoutResId() on the first call, and on later calls returns that same view after detaching it
 * from its old parent. onViewCreated then passes it to the subclass's initViews, so initViews can
 * run more than once on the same view. handleMessage returns false, so messages are never reported
 * as consumed.
 */
package com.kg.v1.friends.user.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirovex.base.VisibilityAwareFragment;

public abstract class UserBaseFragment extends VisibilityAwareFragment
		implements Handler.Callback {
	protected View mRootView;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (mRootView == null)
			mRootView = View.inflate(getContext(), getLayoutResId(), null);
		else if (mRootView.getParent() instanceof ViewGroup)
			((ViewGroup) mRootView.getParent()).removeView(mRootView);

		return mRootView;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		initViews(view);
	}

	@Override
	protected void handleMessageImpl(Message msg) {

	}

	protected abstract void initViews(View view);

	@LayoutRes
	protected abstract int getLayoutResId();

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
}
