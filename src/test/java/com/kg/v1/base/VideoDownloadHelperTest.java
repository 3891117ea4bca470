/*
 * Exercises video and app downloads against a local server that answers every path with 200 and
 * 3000 zero bytes. The first test downloads a shared video after confirming a dialog, and an app
 * through ApkDownLoadUtils. It then checks both finished tasks, what each notification opens, the
 * app-download page's list, and that asking again for the same video shows a toast instead of a
 * new dialog. The second test checks that a two-video batch asks once and queues both, and the
 * third that a task falls back to its backup address.
 */
package com.kg.v1.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.kg.v1.MainActivity;
import com.kg.v1.SimpleFragmentActivity;
import com.kg.v1.ads.utils.ApkDownLoadUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kg.v1.share.ShareBean;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.commponent.download.DownloadManager2;
import com.mirovex.commponent.download.DownloadStatus;
import com.mirovex.commponent.download.DownloadTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import component.ComponentManager;
import testsupport.LocalServer;
import video.yixia.tv.bbfeedplayer.R;

/** Downloads of a shared video and of an app, on a mobile network, from a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadHelperTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // The same reply serves the video, the apk and the backup address, whatever the path.
        server = LocalServer.start(request -> LocalServer.reply(200, new byte[3000])).serveAppNet();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void finishedDownloadsAreNotifiedAndADownloadedVideoIsNotAskedForAgain() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The download manager is looked up by name in the component registry and cast; the checks
        // below read its task list.
        DownloadManager2 manager = (DownloadManager2) ComponentManager.getInstance().getComponent("component.bobo.download");
        ShareBean video = new ShareBean().setVideoId("v31").setDownTitle("视频").setDownUrl(server.url("/v31.mp4"));

        // The call shows a confirmation dialog rather than downloading at once; clicking its
        // positive button lets the download go ahead.
        VideoDownloadHelper.downloadShared(activity, 1, video, null);
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.core_confirm_positive).performClick();
        DownloadTask app = new DownloadTask();
        app.downloadId = "apk31";
        app.packageName = "com.example.app31";
        app.title = "应用";
        app.downloadUrl = server.url("/app31.apk");
        // The apk task carries its own download id, apk31, which its notification's intent must
        // carry back as taskId.
        ApkDownLoadUtils.addDownloadTask(activity, app, null, false, 32);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Waiting for two notifications is what shows that both downloads have ended; the
        // finished-status check below relies on it.
        LocalServer.awaitMain(() -> shadowOf(notifications).size() == 2);

        assertEquals(2, manager.getAllTasks().stream().filter(t -> t.status == DownloadStatus.FINISHED).count());
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(2, shown.size());
        // The two notifications are told apart by their content titles, which equal the titles
        // given to the video and the app.
        Notification ofVideo = shown.stream().filter(n -> "视频".contentEquals(shadowOf(n).getContentTitle())).findFirst().get();
        Intent opens = shadowOf(ofVideo.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        // Tapping the video's notification opens the main activity with the int extra download set
        // to 1.
        assertEquals(1, opens.getIntExtra("download", 0));
        Notification ofApp = shown.stream().filter(n -> "应用".contentEquals(shadowOf(n).getContentTitle())).findFirst().get();
        assertEquals("apk31", shadowOf(ofApp.contentIntent).getSavedIntent().getStringExtra("taskId"));

        // The app-download page lists the finished app.
        SimpleFragmentActivity.startFragmentActivity(activity, SimpleFragmentActivity.FRAGMENT_DOWN_APK, null);
        // startFragmentActivity only records the intent on the shadow, so the page is built from
        // that intent by hand.
        Activity apps = Robolectric.buildActivity(SimpleFragmentActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView listed = apps.findViewById(R.id.download_list_view);
        // The list fills asynchronously, so the test waits for exactly one entry; the finished
        // video does not appear on this page.
        LocalServer.awaitMain(() -> listed.getAdapter().getCount() == 1);
        assertEquals(1, listed.getAdapter().getCount());
        assertEquals(View.GONE, apps.findViewById(R.id.download_empty_txt).getVisibility());

        // The same video again: because it is already in the manager, no new dialog opens, and a
        // toast with download_already_add is shown instead.
        VideoDownloadHelper.downloadShared(activity, 1, video, null);
        assertSame("no second network question", ask, ShadowDialog.getLatestDialog());
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(activity.getString(R.string.download_already_add), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBatchOnAMobileNetworkAsksOnceAndTheYesTakesEveryVideo() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadManager2 manager = (DownloadManager2) ComponentManager.getInstance().getComponent("component.bobo.download");
        List<BbMediaItem> videos = new Gson().fromJson("[{\"videoId\":\"v41\",\"basic\":{\"title\":\"A\"}},"
                + "{\"videoId\":\"v42\",\"basic\":{\"title\":\"B\"}}]", new TypeToken<List<BbMediaItem>>() { }.getType());

        VideoDownloadHelper.downloadItems(activity, 1, videos, null, false);
        // Two videos but one dialog: the question is asked once for the batch, not once per item.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ShadowDialog.getLatestDialog().findViewById(R.id.core_confirm_positive).performClick();

        assertTrue(manager.isDownloading("v41"));
        assertTrue(manager.isDownloading("v42"));
    }

    @Test
    public void aVideoWhoseAddressCannotBeReachedComesFromItsBackupAddress() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadManager2 manager = (DownloadManager2) ComponentManager.getInstance().getComponent("component.bobo.download");
        DownloadTask video = new DownloadTask();
        video.videoId = "v51";
        video.downloadUrl = "http://127.0.0.1:1/v51.mp4"; // nothing listens there
        // Only the backup address reaches the server; nothing listens at the main one, so the task
        // can finish only by switching to the backup.
        video.backupUrl = server.url("/v51.mp4");

        manager.addTask(activity, video, null);
        LocalServer.awaitMain(() -> manager.getTask("v51").status == DownloadStatus.FINISHED);

        assertEquals(DownloadStatus.FINISHED, manager.getTask("v51").status);
    }
}
