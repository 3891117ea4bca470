package contract;

import android.support.v4.app.FragmentActivity;

/**
 * The page that shows the user's invitation code, as its presenter reaches it.
 */
public interface InviteCodeViewContact {

    FragmentActivity getContextActivity();
}
