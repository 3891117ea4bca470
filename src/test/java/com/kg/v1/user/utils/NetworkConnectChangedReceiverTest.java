/*
 * Robolectric test that NetworkConnectChangedReceiver posts a NetworkChangedEvent on the default
 * EventBus only when connectivity comes or goes. The test registers itself as the subscriber and
 * delivers the same connectivity broadcast twice while Robolectric's default active network is
 * present, then once more after clearing it. Exactly two events are expected: enable true, then
 * enable false.
 */
package com.kg.v1.user.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.kg.v1.eventbus.NetworkChangedEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkConnectChangedReceiverTest {

    private final List<NetworkChangedEvent> events = new ArrayList<>();

    @Subscribe
    public void onNetworkChangedEvent(NetworkChangedEvent event) {
        events.add(event);
    }

    @Test
    public void postsOnlyWhenTheNetworkComesOrGoes() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkConnectChangedReceiver receiver = new NetworkConnectChangedReceiver();
        EventBus.getDefault().register(this);
        try {
            Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
            receiver.onReceive(context, change);
            // The repeated broadcast, with no change in the network, must post nothing; that is
            // why only two events are expected.
            receiver.onReceive(context, change);
            shadowOf(cm).setActiveNetworkInfo(null);
            receiver.onReceive(context, change);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(2, events.size());
        assertTrue(events.get(0).enable);
        assertFalse(events.get(1).enable);
    }
}
