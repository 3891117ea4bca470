/*
 * Defines both sides of the adolescent-mode password screen. The presenter decides what to show
 * and pushes it through the view's setters. The view forwards input to the presenter and closes
 * its activity through the finish methods.
 */
package video.yixia.tv.bbuser.adolescent.password;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.mirovex.mvp.AbsBasePresenter;
import com.mirovex.mvp.MvpView;

public interface AdolescentModePasswordManageContract {

    interface PasswordManageView extends MvpView {

        void setTitle(String title);

        void setForgetVisible(boolean visible);

        void setDescription(String description);

        void setNextVisible(boolean visible);

        void setInputText(String text);

        void setNextText(String text);

        void showToast(String msg);

        void finishWithIntent(Intent intent);

        void finishWithOk();

        /**
         * Gives the presenter a host fragment for starting other screens for a result and for
         * reaching the activity's intent.
         */
        Fragment getFragment();
    }

    /**
     * The abstract methods are package-private, so implementations and callers must live in this
     * package.
     */
    abstract class IPresenter extends AbsBasePresenter<PasswordManageView> {

        public IPresenter(Context context, PasswordManageView view) {
            super(context, view);
        }

        abstract void initView();

        abstract void handleActivityResult(int requestCode, int resultCode, Intent data);

        abstract void setStoredPassword(String storedPassword);

        abstract void onForgetPassword();

        abstract void onPasswordSubmit(String text);
    }
}
