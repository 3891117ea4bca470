package contract;

import android.support.v4.app.FragmentActivity;

import com.mirovex.mvp.MvpView;

/**
 * The page that shows the user's invitation code, as its presenter reaches it.
 */
public interface InviteCodeViewContact extends MvpView {
    FragmentActivity getContextActivity();

    void showProgress();

    void hideProgress();

    void finishActivity();

    void setTitle(String title);

    void setButtonText(String buttonText);

    void setBottomText(String bottomText);

    /** Shows the page once its texts are set. */
    void showContent();
}
