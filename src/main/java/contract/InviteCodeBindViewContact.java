package contract;

import android.support.v4.app.FragmentActivity;

import com.mirovex.mvp.MvpView;

/**
 * The page that binds an invitation code, as its presenter drives it.
 */
public interface InviteCodeBindViewContact extends MvpView {

    void showProgress();

    void hideProgress();

    FragmentActivity getContextActivity();

    void finishActivity();
}
