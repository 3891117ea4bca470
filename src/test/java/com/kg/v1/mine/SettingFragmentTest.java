package com.kg.v1.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanveto.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import testsupport.LocalServer;

/** Settings shows the size of the image cache and, once confirmed, clears it. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    @Test
    public void aConfirmedClearEmptiesTheCache() throws Exception {
        File cached = new File(Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication()), "picture.0");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineBaseActivity.class)
                .putExtra(MineBaseActivity.PARAMS_PAGE, 5);
        MineBaseActivity settings = Robolectric.buildActivity(MineBaseActivity.class, intent).setup().get();
        TextView size = settings.findViewById(R.id.clearCache_txt);
        LocalServer.awaitMain(() -> size.getText().length() > 0);
        assertNotEquals("0KB", size.getText().toString());

        settings.findViewById(R.id.clearCache_ly).performClick();
        ShadowDialog.getLatestDialog().findViewById(video.yixia.tv.bbfeedplayer.R.id.core_confirm_positive).performClick();
        LocalServer.awaitMain(() -> "0KB".contentEquals(size.getText()));
        assertEquals("0KB", size.getText().toString());
    }
}
