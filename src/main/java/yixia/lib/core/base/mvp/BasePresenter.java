package yixia.lib.core.base.mvp;

/**
 * Presenter of one BaseMvpView. The view is attached by its screen and dropped on release, so a
 * presenter checks it for null before it uses it.
 */
public class BasePresenter<T extends BaseMvpView> {

    protected T view;

    public void attachView(T view) {
        this.view = view;
    }

    public void release() {
        view = null;
    }
}
