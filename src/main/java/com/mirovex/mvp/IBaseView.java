package com.mirovex.mvp;

/**
 * A screen driven by an AbsManagePresenter.
 */
public interface IBaseView extends MvpView {
}
