/*
 * Registers skin attributes on a TextView through SkinManager and checks what applySkin sets on
 * it. Attributes added to the child are applied when the root is skinned with true. setViewAttrs
 * replaces the earlier set. cleanAttrs(true) on the root removes the attributes, so a later apply
 * leaves the view alone.
 */
package skin;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.solvetra.qskinloader.SkinManager;

/** Views take the resources their skin attributes name, through SkinManager. */
@RunWith(RobolectricTestRunner.class)
public class SkinEngineTest {

    @Test
    public void aTreeTakesItsViewsAttributesAndSetReplacesWhatWasAdded() {
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout root = new FrameLayout(app);
        TextView text = new TextView(app);
        root.addView(text);
        // Alpha is given as text and the color as a resource id; the assertions show both forms
        // take effect.
        SkinManager.with(text).addViewAttrs("alpha", "0.5")
                .addViewAttrs("textColor", android.R.color.holo_red_dark);

        SkinManager.getInstance().applySkin(root, true);
        assertEquals(0.5f, text.getAlpha(), 0.001f);
        assertEquals(app.getResources().getColor(android.R.color.holo_red_dark), text.getCurrentTextColor());

        // Resetting alpha shows whether the replaced set still applies it: alpha stays 1 because
        // only textColor is left.
        text.setAlpha(1f);
        SkinManager.with(text).setViewAttrs("textColor", android.R.color.white).applySkin(false);
        assertEquals(1f, text.getAlpha(), 0.001f);
        assertEquals(Color.WHITE, text.getCurrentTextColor());

        SkinManager.with(root).cleanAttrs(true);
        text.setTextColor(Color.BLACK);
        SkinManager.getInstance().applySkin(root, true);
        assertEquals(Color.BLACK, text.getCurrentTextColor());
    }
}
