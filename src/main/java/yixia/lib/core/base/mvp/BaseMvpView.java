package yixia.lib.core.base.mvp;

/**
 * A screen that a BasePresenter drives.
 */
public interface BaseMvpView {
}
