/*
 * Checks that one startLocation on the singleton LocationManager delivers exactly one fix to the
 * callback, and that idling after stopLocation delivers no more.
 */
package app.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationManagerTest {

    /** One start gives one fix, copied into the manager's LocationInfo and handed to the callback. */
    @Test
    public void startDeliversOneFixToTheCallback() {
        LocationManager manager = LocationManager.getInstance();
        final List<LocationInfo> received = new ArrayList<>();
        // The callback is set only after startLocation, yet it still gets the fix, because
        // delivery runs only when the main looper is idled below.
        manager.startLocation(RuntimeEnvironment.application);
        manager.setCallback(new LocationCallback() {
            @Override
            public void onLocationReceived(LocationInfo info) {
                received.add(info);
            }
        });
        ShadowLooper.idleMainLooper();

        assertEquals(1, received.size());
        // assertSame: the callback receives the very instance the manager returns from
        // getLocationInfo.
        assertSame(manager.getLocationInfo(), received.get(0));
        assertEquals(0, received.get(0).getLocationType());
        assertTrue(received.get(0).getLocationDetail().length() > 0);

        manager.stopLocation();
        // Idles again so anything still queued after stopLocation would run and show up in the
        // list.
        ShadowLooper.idleMainLooper();
        assertEquals(1, received.size());
        manager.destroy();
    }
}
