package contract;

import android.support.v4.app.FragmentActivity;

/**
 * The page that binds an invitation code, as its presenter drives it.
 */
public interface InviteCodeBindViewContact {

    void showProgress();

    void hideProgress();

    FragmentActivity getContextActivity();

    void finishActivity();
}
