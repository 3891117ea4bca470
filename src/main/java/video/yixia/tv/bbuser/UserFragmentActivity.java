/*
 * Hosts one user-module screen per launch, chosen by the integer "show_type" extra: onCreate maps
 * the type to a fragment through createFragment and installs it in the content container. The
 * static start helpers are the entry points. Each writes the type into a Bundle and copies it into
 * the Intent, and that whole extras Bundle later becomes the fragment's arguments.
 * currentFragmentTag, set while the fragment is created, is how onActivityResult finds the
 * fragment to forward results to. Back presses are offered first to the top fragment that is not
 * an overlay.
 */
package video.yixia.tv.bbuser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.mirovex.base.BackPressHandler;

import overlay.OverlayFragment;

import java.util.List;

import video.yixia.tv.bbuser.account.AccountSetAuthIdFragment;
import video.yixia.tv.bbuser.account.AccountSetNickNameFragment;
import video.yixia.tv.bbuser.account.AccountSetNicknameFragment;
import video.yixia.tv.bbuser.account.AccountSetSignatureFragment;
import video.yixia.tv.bbuser.account.HighLevelSettingFragment;
import video.yixia.tv.bbuser.adolescent.forget_password.AdolescentForgetFragment;
import video.yixia.tv.bbuser.adolescent.password.AdolescentModePasswordManageFragment;
import video.yixia.tv.bbuser.adolescent.setting.AdolescentModeSettingFragment;
import video.yixia.tv.bbuser.base.UserBaseSwipeActivity;
import video.yixia.tv.bbuser.extra.UserHelper;
import video.yixia.tv.bbuser.oauth.SocialLoginManager;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.utils.CollectionUtil;

public class UserFragmentActivity extends UserBaseSwipeActivity {

    private final String logTag = "UserFragmentActivity";

    /**
     * Intent extra key holding the screen type; onCreate reads it with defaultShowType as the
     * fallback.
     */
    public static final String extraShowType = "show_type";

    public static final String extraBusinessType = "business_type";
    public static final String extraBusinessForResult = "business_for_result";


    public static final String fragmentAccountMgr = "AccountMgrFragment";

    public static final String fragmentAdolescentPassword = "AdolescentModePasswordManageFragment";
    public static final String fragmentAdolescentSetting = "AdolescentModeSettingFragment";
    public static final String fragmentAdolescentForget = "AdolescentForgetFragment";


    public static final int typeAccountMgr = 8;
    public static final int typeAccountPageA = 14;
    public static final int typeAccountPageB = 15;
    public static final int typeAccountPageC = 16;
    public static final int typeAccountPageD = 17;
    public static final int typeAdolescentPassword = 18;
    public static final int typeAdolescentSetting = 19;
    public static final int typeAdolescentForget = 20;

    public static final int typeModuleE = 21;

    /**
     * Fallback when no show_type extra is present; createFragment has no case for it, so it yields
     * no fragment.
     */
    public static final int defaultShowType = 404;


    /**
     * 当前Fragment的Tag
     */
    private String currentFragmentTag = null;

    @Override
    public int provideIdentity() {
        return 5;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bb_user_simple_fragment_ly);

        // Skipped when restoring from saved state, because the fragment manager restores the
        // earlier fragment itself.
        if (savedInstanceState == null) {
            final int showType = getIntent().getIntExtra(extraShowType, defaultShowType);

            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            final Fragment fragment = createFragment(showType);
            if (fragment != null) {
                if (getIntent() != null) {
                    // The full Intent extras, including show_type itself, become the fragment's
                    // arguments.
                    fragment.setArguments(getIntent().getExtras());
                }
            }
            // The tag is read after createFragment has run, so it matches the chosen type; for
            // example, type 18 gives the tag "AdolescentModePasswordManageFragment".
            ft.replace(R.id.fragment_content_container, fragment, currentFragmentTag);
            // commitAllowingStateLoss lets the transaction go through even if the activity state
            // was already saved.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Maps a show type to a new fragment, and types 8 and 18 to 20 also set currentFragmentTag.
     * Any type without a case, such as 404, returns null. Type 8 is the only one built through
     * UserHelper rather than by a constructor.
     */
    private Fragment createFragment(int showType) {
        Fragment fragment = null;
        switch (showType) {
            case typeAccountMgr:
                currentFragmentTag = fragmentAccountMgr;
                fragment = UserHelper.getInstance().createAccountFragment();
                break;
            case typeAccountPageA:
                fragment = new AccountSetSignatureFragment();
                break;
            case typeAccountPageB:
                fragment = new AccountSetNicknameFragment();
                break;
            case typeAccountPageC:
                fragment = new AccountSetNickNameFragment();
                break;
            case typeAccountPageD:
                fragment = new AccountSetAuthIdFragment();
                break;
            case typeAdolescentPassword:
                currentFragmentTag = fragmentAdolescentPassword;
                fragment = new AdolescentModePasswordManageFragment();
                break;
            case typeAdolescentSetting:
                currentFragmentTag = fragmentAdolescentSetting;
                fragment = new AdolescentModeSettingFragment();
                break;
            case typeAdolescentForget:
                currentFragmentTag = fragmentAdolescentForget;
                fragment = new AdolescentForgetFragment();
                break;
            case typeModuleE:
                fragment = new HighLevelSettingFragment();
                break;
        }
        return fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.i(logTag,
                "onActivityResult requestCode = " + requestCode + " ,resultCode = " + resultCode + " ,data = " + data);
        // The result goes to the tagged fragment only if it is found, and SocialLoginManager then
        // receives the same result whatever the screen type.
        final Fragment fragment = getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        SocialLoginManager.getInstance(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Walks all fragments and keeps the last one that is neither null nor an OverlayFragment,
        // so an overlay on top never takes the back press.
        final List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (!CollectionUtil.empty(fragmentList)) {
            Fragment backFragment = null;
            for (Fragment fragment : fragmentList) {
                if (fragment == null) {
                    continue;
                }
                if (fragment instanceof OverlayFragment) {
                    continue;
                }
                backFragment = fragment;
            }
            // Only a BackPressHandler that returns true consumes the event; otherwise the default
            // back handling runs.
            if (backFragment instanceof BackPressHandler) {
                if (((BackPressHandler) backFragment).onBackPressed()) {
                    return;
                }
            }
        }
        // Any Exception from the default back handling is swallowed rather than propagated.
        try {
            super.onBackPressed();
        } catch (Exception e) {
            // 忽略返回时的异常
        }
    }


    /**
     * 以给定参数启动页面
     */
    public static void startWithArguments(Context context, @NonNull Bundle arguments) {
        // Despite the annotation, both parameters are checked at runtime, and a null in either
        // throws IllegalArgumentException.
        if (arguments == null || context == null) {
            throw new IllegalArgumentException("param is null");
        }

        Intent i = new Intent();
        i.setClass(context, UserFragmentActivity.class);
        i.putExtras(arguments);
        // Starts without expecting a result; the Bundle should already hold show_type, or the
        // default type 404 is used.
        context.startActivity(i);
    }

    public static void startWithType(Context context, int type) {
        Bundle arguments = new Bundle();
        arguments.putInt(extraShowType, type);

        startWithArguments(context, arguments);
    }

    /**
     * Builds a fresh Bundle holding only the type, then launches from the fragment, so the result
     * comes back through that fragment's onActivityResult.
     */
    public static void startForResult(Fragment fragment, int type, int requestCode) {
        Bundle arguments = new Bundle();
        arguments.putInt(extraShowType, type);

        if (fragment == null) {
            throw new IllegalArgumentException("param is null");
        }

        Intent i = new Intent(fragment.getContext(), UserFragmentActivity.class);
        i.putExtras(arguments);
        fragment.startActivityForResult(i, requestCode);
    }

    public static void startForResultWithArgs(Fragment fragment, @NonNull Bundle arguments, int type, int requestCode) {
        // Writes show_type into the caller's Bundle, so the caller's object is changed and any
        // show_type already in it is overwritten.
        arguments.putInt(extraShowType, type);

        if (fragment == null) {
            throw new IllegalArgumentException("param is null");
        }

        Intent i = new Intent(fragment.getContext(), UserFragmentActivity.class);
        i.putExtras(arguments);
        fragment.startActivityForResult(i, requestCode);
    }

    public static void startActivityForResultWithArgs(Activity activity, @NonNull Bundle arguments, int type, int requestCode) {
        // Same as the fragment variant, but the result is delivered to the activity's
        // onActivityResult.
        arguments.putInt(extraShowType, type);

        if (activity == null) {
            throw new IllegalArgumentException("param is null");
        }

        Intent i = new Intent(activity, UserFragmentActivity.class);
        i.putExtras(arguments);
        activity.startActivityForResult(i, requestCode);
    }

    public static void startWithTypeAndArgs(Context context, @NonNull Bundle arguments, int type) {
        // Also writes the type into the caller's Bundle, then leaves the null checks to
        // startWithArguments.
        arguments.putInt(extraShowType, type);

        startWithArguments(context, arguments);
    }
}
