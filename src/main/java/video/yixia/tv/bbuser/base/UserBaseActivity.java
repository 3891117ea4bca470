package video.yixia.tv.bbuser.base;

import com.mirovex.base.BaseFragmentActivity;

/**
 * Base of the user module's activities that are not swiped away (login host, dialog pages); the
 * loading dialog and skin handling come from BaseFragmentActivity.
 */
public abstract class UserBaseActivity extends BaseFragmentActivity {
}
