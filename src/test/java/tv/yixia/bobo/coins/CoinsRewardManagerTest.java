/*
 * Robolectric test of the main screen's coin float. With the user marked verified and a coins
 * configuration loaded, a media play becomes the current media. The manager's ticks on the main
 * looper credit it after the interval, and the result shows in the float's coin text, in a
 * preference counter and in a saved MediaRewardBean row. KgUserInfo and the CoinsRewardManager
 * singleton are reset after the test.
 */
package tv.yixia.bobo.coins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirovex.v1.databases.model.MediaRewardBean;
import com.mirovex.v1.databases.model.MediaRewardBean_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import prefs.PreferenceStore;
import testsupport.LocalServer;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.extra.KgUserInfo;

/** The main screen's coin float: a video watched for the interval is credited, and the coins show beside the ring. */
@RunWith(RobolectricTestRunner.class)
public class CoinsRewardManagerTest {

    @After
    public void tearDown() {
        // Both are singletons, so verification and reward state would otherwise carry over to
        // later tests.
        KgUserInfo.getInstance().setVerified(false);
        CoinsRewardManager.getInstance().reset();
    }

    @Test
    public void aWatchedVideoIsCreditedAfterTheIntervalAndItsCoinsShow() throws Exception {
        KgUserInfo.getInstance().setVerified(true);
        // The coins part of the red packet configuration, as RedPacketParser hands it on.
        CoinsServerConfig.getInstance().updateConfig(true, "{\"skillURL\":\"http://127.0.0.1:9/rule\","
                + "\"videoLimit\":8,\"perVideoCount\":3,\"videoMaxRewardGold\":100,\"videoFinishNum\":0,\"viewFinishNum\":0,"
                + "\"videoReward\":[{\"rewardNum\":{\"min\":1,\"max\":8},\"minGold\":10,\"maxGold\":10}]}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflated into the activity's content view, so the float and its coin text are attached
        // to a window.
        View root = LayoutInflater.from(activity).inflate(R.layout.kg_v1_main_coins_float,
                (ViewGroup) activity.findViewById(android.R.id.content), true);
        CoinsFloatView floatView = root.findViewById(R.id.bb_coins_float_item);
        TextView coins = root.findViewById(R.id.float_coins_tv);
        // Shows the float before the reward flow starts.
        floatView.updateVisibility(true, false);

        CoinsRewardManager manager = CoinsRewardManager.getInstance();
        // The current media is set off the calling thread, so awaitMain polls until it appears.
        manager.onMediaPlay("coin-video-1", 1);
        LocalServer.awaitMain(() -> manager.getCurrentMedia() != null);
        assertNotNull(manager.getCurrentMedia());
        // Starts the reward state that drives the once-a-second ticks.
        manager.refreshRewardState(true);

        // One tick a second; the tick after the 60 s interval credits the video.
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
        // 10 coins from the single band are expected beside the ring, with the text visible.
        assertEquals("10", coins.getText().toString());
        assertEquals(View.VISIBLE, coins.getVisibility());
        // The credited-video count in preferences goes from 0 to 1.
        assertEquals(1, PreferenceStore.getInstance().getInt("bb_float_coin_reward_video_count", 0));
        // The credited video is saved by media id, and its row is expected to hold position 1.
        MediaRewardBean saved = SQLite.select().from(MediaRewardBean.class)
                .where(MediaRewardBean_Table.mediaId.eq("coin-video-1")).querySingle();
        assertEquals(1, saved.getPosition());
    }
}
