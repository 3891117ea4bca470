package com.kg.v1.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;

import com.kg.v1.model.RedPacketNode;
import com.kg.v1.redpacket.RedPacketConfiguration;
import com.kg.v1.task_center.TaskCenterHomeFragment;
import com.lanveto.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen's task tab (tab 6): the task center page, its error page and retry. */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterHomeFragmentTest {

    @Test
    public void loadsTheConfiguredTaskPageAsTabSixAndRetriesAfterAnError() {
        RedPacketNode daily = new RedPacketNode();
        daily.setJumpUrl("http://127.0.0.1:9/app/task?needLogin=0&source=0");
        RedPacketConfiguration.getInstance().setNodeTwo(daily);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TaskCenterHomeFragment fragment = new TaskCenterHomeFragment();
        fragment.startTask("t7");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        WebView web = fragment.getView().findViewById(R.id.base_webview);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1:9/app/task?needLogin=0&source=6&taskId=t7"));

        View offline = fragment.getView().findViewById(R.id.layout_offline);
        fragment.onClientReceivedError(web);
        assertEquals(View.VISIBLE, offline.getVisibility());
        offline.findViewById(R.id.tv_retry_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String reloaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(reloaded, reloaded.startsWith("http://127.0.0.1:9/app/task?needLogin=0&source=6"));
        assertTrue(reloaded, !reloaded.contains("taskId=t7"));
    }
}
