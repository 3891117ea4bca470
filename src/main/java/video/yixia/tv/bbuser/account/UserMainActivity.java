/*
 * Hosts the account screens in one container managed by a FragmentStack. onCreate reads the intent
 * extras, builds the first fragment from VIEW_TYPE and pushes it only on a fresh start, leaving
 * recreation to restoreState. Fragments navigate through setContentFragment or replaceFragment,
 * which push onto the stack. They register through setSelectedFragment so back presses reach them
 * first. A PlaybackEvent delivered on the main thread with position 0 closes the activity, opening
 * jumpUrl first when one was passed in.
 */
package video.yixia.tv.bbuser.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.lanveto.util.Unobfuscatable;

import common.model.PlaybackEvent;

import statusbar.PageStatistics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import video.yixia.tv.bbuser.R;
import video.yixia.tv.bbuser.UserModuleDelegate;
import video.yixia.tv.bbuser.base.BaseFragment;
import video.yixia.tv.bbuser.base.FragmentSelectedListener;
import video.yixia.tv.bbuser.base.FragmentStack;
import video.yixia.tv.bbuser.base.UserBaseActivity;
import video.yixia.tv.bbuser.oauth.SocialLoginManager;
import video.yixia.tv.lab.logger.DebugLog;

public class UserMainActivity extends UserBaseActivity implements Unobfuscatable, FragmentSelectedListener {

    private static final String TAG = "UserMainActivity";
    /**
     * view type of current opened activity, passed in via Intent
     */
    private int viewType = 0;

    public final static String VIEW_TYPE = "View_type";
    /** param name (int) of which entry current open this acitvity */
    public final static String LOGIN_FROM = "login_from";
    /** param name (String) which url to open after login success */
    public final static String ACTION_URL = "url";
    /** param name (boolean) which decide wheter need signature */
    public final static String ACTION_ACCOUNT_EDITOR_SIGNATURE = "ACTION_ACCOUNT_EDITOR_SIGNATURE";
    /** param name (boolean) which decide wheter go to account mgr next */
    public final static String ACTION_GO_ACCOUNT_MGR_NEXT = "ACTION_GO_ACCOUNT_MGR_NEXT";

    /** phone login */
    public static final int VIEW_PHONE_LOGIN          = 1;
    /** normal account login */
    public static final int VIEW_ACCOUNT_LOGIN        = 2;
    /** set Password */
    public final static int VIEW_ACCOUNT_SET_PASSWORD = 5;

    public final static String INPUT_PHONE_NUM              = "INPUT_PHONE_NUM";

    public final static String PHONE_LOGIN_FRAGMENT         = "phone_login_fragment";
    public final static String ACCOUNT_LOGIN_FRAGMENT       = "account_login_fragment";
    public final static String REGISTER_FRAGMENT            = "register_fragment";
    public final static String ACCOUNT_SET_PASSWORD_FRAGMENT  = "account_set_password_fragment";
    public final static String ACCOUNT_EDITOR_FRAGMENT        = "account_editor_fragment";
    public final static String REDPACKET_LOGIN_FRAGMENT     = "redpacket_login_fragment";
    public final static String ACCOUNT_FIND_PASSWORD_FRAGMENT = "account_find_password_fragment";

    /**
     * Read from LOGIN_FROM, defaulting to 1 when the extra is absent.
     */
    public int loginFrom = 0;
    private String jumpUrl = "";
    private boolean isNeedSignatrue = false;
    private boolean isGoAccountMgrNext = false;


    public static final String ACTION_VIEW_VISIBLE     = "ACTION_VIEW_VISIBLE";

    protected FragmentStack stack;
    /**
     * Tag of the fragment last pushed through setContentFragment or setContentFragmentNoAni, first
     * set by createFragment; onActivityResult forwards results to the fragment found under this
     * tag.
     */
    private String curFragmentTag = null;

    /**
     * Fragment given the first chance at back presses, set through setSelectedFragment.
     */
    private BaseFragment mBackHandedFragment;


    /**
     * event posted to notify user login state change
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLogin(PlaybackEvent event){

        if (isFinishing()) {
            return;
        }

        dismissDialog();

        // Only position 0 ends the flow; any other position just dismisses the dialog and keeps
        // the activity open.
        if (event.getPosition() == 0) {
            if (!TextUtils.isEmpty(jumpUrl)) {
                UserModuleDelegate.getInstance().openUrlWithExtras(this, jumpUrl,null);
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kg_v1_user_main_activity);

        initFragmentStack(R.id.mainContainer);
        // Restoring before the first push lets a recreated activity keep its existing fragment
        // stack.
        if (savedInstanceState  != null && stack != null) {
            stack.restoreState(savedInstanceState);
        }

        PageStatistics.setStatusBarColor("#040219", this);

        EventBus.getDefault().register(this);
        viewType      = getIntent().getIntExtra(VIEW_TYPE, VIEW_PHONE_LOGIN);
        loginFrom     = getIntent().getIntExtra(LOGIN_FROM, 1);
        jumpUrl       = getIntent().getStringExtra(ACTION_URL);
        isNeedSignatrue = getIntent().getBooleanExtra(ACTION_ACCOUNT_EDITOR_SIGNATURE,false);
        isGoAccountMgrNext = getIntent().getBooleanExtra(ACTION_GO_ACCOUNT_MGR_NEXT,false);
        DebugLog.i(TAG, "viewType = " + viewType);

        BaseFragment fragment = createFragment(viewType);
        // Any VIEW_TYPE other than 1, 2 or 5 yields null and aborts creation with an exception.
        if (fragment == null) {
            throw new IllegalArgumentException("user activity params invalid");
        }
        // Bottom animations are in place only while the first fragment is pushed; afterwards the
        // stack is switched to slide animations for every later push.
        stack.setCustomAnimations(R.anim.bottom_enter, R.anim.bottom_exit, R.anim.bottom_enter, R.anim.bottom_exit);
        Bundle bundle = new Bundle();
        bundle.putBoolean(ACTION_VIEW_VISIBLE, true);
        if (isNeedSignatrue) {
            bundle.putBoolean(ACTION_ACCOUNT_EDITOR_SIGNATURE,isNeedSignatrue);
        }
        if (isGoAccountMgrNext) {
            bundle.putBoolean(ACTION_GO_ACCOUNT_MGR_NEXT,isGoAccountMgrNext);
        }
        // The first fragment is pushed only on a fresh start, under the tag createFragment just
        // set; after recreation the stack state comes from restoreState instead.
        if (savedInstanceState == null) {
            setContentFragmentNoAni(fragment.getClass(), curFragmentTag, bundle);
        }
        stack.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);
    }




    /**
     * 初始化Fragment管理对象
     */
    protected void initFragmentStack(int containerId) {
        if (containerId <= 0) {
            throw new IllegalStateException("getContainerId must return a valid  containerId");
        }
        // The stack is created once and reused if this is called again.
        if (stack == null) {
            stack = FragmentStack.create(this, containerId, getSupportFragmentManager());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void finish() {
        super.finish();
        // The bottom exit animation is applied on every finish, including the one triggered by
        // onUserLogin.
        overridePendingTransition(R.anim.bottom_enter, R.anim.bottom_exit);
    }

    @Override
    public void setSelectedFragment(BaseFragment baseFragment) {
        this.mBackHandedFragment = baseFragment;
    }

    @Override
    public void onBackPressed() {
        // Back order: the selected fragment first, then the default activity back when the
        // fragment back stack is empty, otherwise a pop, but only when the stack can commit;
        // otherwise the press does nothing.
        if (mBackHandedFragment != null && mBackHandedFragment.onBackPressed()) {
            return;
        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                super.onBackPressed();
            } else if (stack.canCommit()) {
                stack.pop();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        DebugLog.i(TAG, "onActivityResult requestCode = " + requestCode + " ,resultCode = " + resultCode
                + " ,data = " + data);

        // Results go both to the current fragment and to SocialLoginManager, since either may have
        // started the request.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(curFragmentTag);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        SocialLoginManager.getInstance(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Besides building the fragment, this sets curFragmentTag, which onCreate then uses as the tag
     * of the first push; for example VIEW_ACCOUNT_LOGIN builds a PhoneLoginFragment tagged
     * ACCOUNT_LOGIN_FRAGMENT.
     */
    private BaseFragment createFragment(int viewType) {
        BaseFragment baseFragment = null;
        switch (viewType) {
            case VIEW_PHONE_LOGIN:
                baseFragment = new PhoneLoginFragment2();
                curFragmentTag = PHONE_LOGIN_FRAGMENT;
                break;
            case VIEW_ACCOUNT_LOGIN:
                baseFragment = new PhoneLoginFragment();
                curFragmentTag = ACCOUNT_LOGIN_FRAGMENT;
                break;
            case VIEW_ACCOUNT_SET_PASSWORD:
                baseFragment = new AccountSetPasswordFragment();
                curFragmentTag = ACCOUNT_SET_PASSWORD_FRAGMENT;
                break;
            default:
                break;
        }
        return baseFragment;
    }


    /**
     * replace to next fragment
     */
    public void replaceFragment(Class<? extends BaseFragment> fragmentClass, String tag, Bundle bundle) {
        if (stack != null) {
            stack.push(fragmentClass, tag, bundle);
            stack.commit();
        } else {
            throw new IllegalStateException("stack is null");
        }
    }

    public void updateAnimation(boolean isNoAnim) {
        if (isNoAnim) {
            stack.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in,
                    R.anim.slide_right_out);

        } else {
            stack.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in,
                    R.anim.slide_right_out);
        }
    }

    /**
     * When the stack cannot commit, the request is dropped silently and curFragmentTag keeps its
     * old value.
     */
    public void setContentFragment(Class<? extends BaseFragment> fragmentClass, String tag, Bundle bundle) {
        updateAnimation(false);
        if (stack.canCommit()) {
            curFragmentTag = tag;
            stack.push(fragmentClass, tag, bundle);
            stack.commit();
        }
    }

    /**
     * Same as setContentFragment but leaves the stack's current animations as they are.
     */
    public void setContentFragmentNoAni(Class<? extends BaseFragment> fragmentClass, String tag, Bundle bundle) {
        if (stack.canCommit()) {
            curFragmentTag = tag;
            stack.push(fragmentClass, tag, bundle);
            stack.commit();
        }
    }



}
