/*
 * Both static starters build an intent that carries the page number under PARAMS_PAGE, copying any
 * extra bundle first, and start it through IntentUtils.safeStartActivity. On a fresh start,
 * onCreate maps the number to a new fragment with createFragment. It places that fragment in the
 * content container under a fixed tag. After a restore, the fragment manager brings back the
 * earlier fragment instead. The same tag lets onActivityResult find that fragment and pass results
 * on to it.
 */
package com.kg.v1.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.kg.v1.channel.UserChannelListAllFragment;
import com.kg.v1.friends.user.base.BBUserFollowUserListFragment;
import com.kg.v1.mine.view.DevFragment;
import com.lanveto.player.R;
import com.mirovex.base.SwipeActivity;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.utils.IntentUtils;

/**
 * Hosts the mine pages that the mine screens and AppNavigator open by number: 4 the followed
 * users, 5 the settings, 6 the feedback, 11 the engineer mode, 16 the device details and 19 the
 * user channels (AppNavigator picks it over 4 when head nav and channel feed are both on). The
 * starter's bundle becomes the page's arguments. An unknown number closes the page.
 */
public class MineBaseActivity extends SwipeActivity {

    /**
     * Because putExtra runs after putExtras, a "minePage" key inside args is overwritten by the
     * page argument.
     */
    public static final String PARAMS_PAGE = "minePage";

    /**
     * The tag onCreate gives the page fragment and onActivityResult uses to find it.
     */
    private static final String FragmentTag = "_mineFragmentTag";

    public static void start(Context context, int page) {
        startWithArgs(context, null, page);
    }

    public static void startWithArgs(Context context, Bundle args, int page) {
        Intent intent = new Intent(context, MineBaseActivity.class);
        if (args != null) {
            intent.putExtras(args);
        }
        intent.putExtra(PARAMS_PAGE, page);
        IntentUtils.safeStartActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kg_simple_fragment_ly);
        // After recreation the fragment manager restores the fragment already in the container;
        // replacing it here would lose its state.
        if (savedInstanceState == null) {
            // A missing extra gives -1, which createFragment treats like any unknown number and
            // returns null.
            Fragment f = createFragment(getIntent().getIntExtra(PARAMS_PAGE, -1));
            if (f == null) {
                DebugLog.e("MineBaseActivity", "mine activity params invalid");
                finish();
                return;
            }
            // All intent extras, minePage included, become the arguments. For example,
            // startWithArgs(ctx, b, 4) hands b's keys plus minePage=4 to the followed users list.
            f.setArguments(getIntent().getExtras());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_content_container, f, FragmentTag);
            // Unlike commit, this does not throw when the activity's state has already been saved.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment targetFragment = getSupportFragmentManager().findFragmentByTag(FragmentTag);
        if (targetFragment != null) {
            // Passes every result on to the page fragment, so a page can handle results of
            // requests started through this activity.
            targetFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private Fragment createFragment(int page) {
        switch (page) {
            case 4:
                return new BBUserFollowUserListFragment();
            case 5:
                return new SettingFragment();
            case 6:
                return new FeedbackFragment();
            case 11:
                return new DevFragment();
            case 16:
                return new DeviceInfoFragment();
            case 19:
                return new UserChannelListAllFragment();
            default:
                return null;
        }
    }
}
