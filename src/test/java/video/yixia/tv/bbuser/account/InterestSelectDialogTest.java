/*
 * Robolectric tests of InterestSelectDialog that seed the interest config and the user's saved
 * interest, show the dialog on a plain activity, and wait for its grid to fill. The config is a
 * JSON map from category id to name, written to GlobalConfig2, and the saved interest goes in
 * through KgUserInfo.setGoogleId. The first test checks which grid items start selected, then taps
 * one, submits, and reads what the listener received. The second checks that a user with nothing
 * saved still sees every configured interest.
 */
package video.yixia.tv.bbuser.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.GridLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.config.GlobalConfig2;
import appcontext.AppContextHolder;
import config.AppConstants;
import video.yixia.tv.bbuser.R;
import video.yixia.tv.bbuser.extra.InterestConfig;
import video.yixia.tv.bbuser.extra.KgUserInfo;

@RunWith(RobolectricTestRunner.class)
public class InterestSelectDialogTest {

    @Test
    public void theSavedInterestStartsChosenAndTapsChangeWhatIsHandedOn() throws Exception {
        // Both holders get the application before anything is written to config or the dialog is
        // shown.
        AppConstants.init(RuntimeEnvironment.getApplication());
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // Two interests: c1 named Fun and c2 named Music.
        GlobalConfig2.getInstance().putString("bobo.interest.config", "{\"c1\":\"Fun\",\"c2\":\"Music\"}");
        // Only c2 is saved, so only Music should start selected.
        KgUserInfo.getInstance().setGoogleId("{\"c2\":\"Music\"}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-slot array lets the anonymous listener store its result where the test can read it
        // after submit.
        final InterestConfig[] chosen = new InterestConfig[1];
        InterestSelectDialog.show(activity, new InterestSelectDialog.SelectListener() {
            @Override
            public void onInterestsSelected(InterestConfig selections) {
                chosen[0] = selections;
            }
        });
        // show builds the dialog itself, so it is fetched back from Robolectric as the latest one
        // shown.
        InterestSelectDialog dialog = (InterestSelectDialog) ShadowDialog.getLatestDialog();
        GridLayout grid = dialog.findViewById(R.id.grid_layout);
        // the interests load off the main thread, then the grid is built on it
        for (int i = 0; i < 200 && grid.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One item per config entry.
        assertEquals(2, grid.getChildCount());
        TextView fun = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView item = (TextView) grid.getChildAt(i);
            // Each item view carries its InterestItem as its tag.
            InterestConfig.InterestItem data = (InterestConfig.InterestItem) item.getTag();
            // Selected exactly when the id is c2: Fun false, Music true.
            assertEquals("c2".equals(data.getCateId()), data.isSelected());
            if ("Fun".contentEquals(item.getText())) {
                fun = item;
            }
        }
        assertNotNull(fun);

        // Tapping Fun turns it on, so both interests are now selected.
        fun.performClick();
        dialog.findViewById(R.id.btn_submit).performClick();
        // Submit closes the dialog and calls the listener, which gets two items.
        assertFalse(dialog.isShowing());
        assertEquals(2, chosen[0].getItems().size());
    }

    @Test
    public void aUserWithNoSavedInterestIsOfferedThemAll() throws Exception {
        AppConstants.init(RuntimeEnvironment.getApplication());
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        GlobalConfig2.getInstance().putString("bobo.interest.config", "{\"c1\":\"Fun\",\"c2\":\"Music\"}");
        KgUserInfo.getInstance().setGoogleId(null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No listener is passed; only the grid is checked.
        InterestSelectDialog.show(activity, null);
        GridLayout grid = ShadowDialog.getLatestDialog().findViewById(R.id.grid_layout);
        for (int i = 0; i < 200 && grid.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, grid.getChildCount());
    }
}
