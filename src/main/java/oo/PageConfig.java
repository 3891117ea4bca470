package oo;

import tv.yixia.bbgame.model.InviteDetail;
import tv.yixia.bbgame.model.UnLockProp;

/**
 * The invite page as its presenter sees it: what it shows once an invitation, an unlock request
 * or an unlock check arrives, and how it shows a failure.
 */
public interface PageConfig {

    void showInviteDetail(InviteDetail inviteDetail);

    void showUnlockProp(UnLockProp unLockProp);

    void onCheckResult(boolean pass);

    void onError(String tag, Throwable throwable);

    void showTip(String errorMsg);

    void showNetworkError();
}
