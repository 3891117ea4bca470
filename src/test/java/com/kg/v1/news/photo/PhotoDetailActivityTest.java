package com.kg.v1.news.photo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.mirovex.v3.model.media.BbMediaItem;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import appcontext.AppContextHolder;
import video.yixia.tv.bbfeedplayer.R;

@RunWith(RobolectricTestRunner.class)
public class PhotoDetailActivityTest {

    @Test
    public void opensTheGivenPicturesAtTheOneTapped() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoDetailActivity.start(host, new BbMediaItem(), Arrays.asList("http://127.0.0.1/a.jpg",
                "http://127.0.0.1/b.jpg", "http://127.0.0.1/c.jpg"), 1);
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();

        PhotoDetailActivity page = Robolectric.buildActivity(PhotoDetailActivity.class, started).setup().get();

        ViewPager pager = (ViewPager) page.findViewById(R.id.photo_detail_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", ((TextView) page.findViewById(R.id.photo_detail_index_tx)).getText().toString());
    }
}
