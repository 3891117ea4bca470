package video.yixia.tv.bbuser.adolescent.forget_password;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.mirovex.mvp.AbsManagePresenter;
import com.mirovex.mvp.MvpView;
import com.mirovex.mvp.NetTaskCallback;

import org.json.JSONObject;

import java.util.Map;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.request.PostRequest;

/**
 * MVP contract of the forgotten adolescent-mode password page: the bound phone gets a code, the
 * code and a new password (set on the password pages) go to the server.
 */
public interface AdolescentForgetContract {

    interface IView extends MvpView {

        void showError(String msg);

        void showSuccess(String msg);

        void onSendSmsSuccess();

        void onResetPasswordSuccess();

        void setConfirmEnabled(boolean enabled);

        /** The page that the new-password pages return their result to. */
        Fragment getForgetMode();
    }

    abstract class IPresenter extends AbsManagePresenter<IView> {

        protected final IView baseView;

        public IPresenter(Context context, IView baseView) {
            super(context, baseView);
            this.baseView = baseView;
        }

        /**
         * Sends params as the body of contentType: a JSON object for a JSON type, else as
         * AbsManagePresenter sends them (a form for a form type; without one the host decides).
         */
        protected void sendRequest(String tag, String url, Map<String, ?> params, Object attachment,
                                   int requestType, String contentType) {
            NetGo.<String>post(url)
                    .tag(tag)
                    .requestType(requestType)
                    .submitType(contentType)
                    .setParams(PostRequest.CONTENT_TYPE_JSON.equals(contentType) ? new JSONObject(params) : null)
                    .addObjectParams(params)
                    .enqueue(new NetTaskCallback(tag, this, attachment));
        }

        public abstract void requestSendSms(String phoneNum);

        public abstract void requestSyncPassword(String pwd);

        public abstract void checkInput(String phone, String vercode);

        public abstract void confirmClick(String phone, String vercode);

        public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

        public abstract void destroy();
    }
}
