package com.mirovex.mvp;

/**
 * A screen that an AbsBasePresenter drives.
 */
public interface MvpView {
}
