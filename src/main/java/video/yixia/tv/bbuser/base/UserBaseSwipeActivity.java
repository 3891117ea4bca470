package video.yixia.tv.bbuser.base;

import com.mirovex.base.SwipeActivity;

/**
 * Base of the user module's pages that a swipe from the edge closes.
 */
public abstract class UserBaseSwipeActivity extends SwipeActivity {
}
