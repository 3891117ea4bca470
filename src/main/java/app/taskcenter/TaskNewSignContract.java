package app.taskcenter;

import com.kg.v1.model.BbUserDailySignBean;
import com.mirovex.mvp.MvpView;

/**
 * A view that signs the user in for the day through TaskNewSignPresenter: whether it went through,
 * and the sign data the server gave (also on failure, when it gave some).
 */
public interface TaskNewSignContract extends MvpView {

    void onCheckInFinish(boolean success, BbUserDailySignBean data);
}
