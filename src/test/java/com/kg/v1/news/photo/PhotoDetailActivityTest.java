package com.kg.v1.news.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.mirovex.v3.model.media.BbMediaItem;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoDetailActivityTest {

    private static PhotoDetailActivity open() {
        Intent intent = shadowOf(RuntimeEnvironment.application).getNextStartedActivity();
        return Robolectric.buildActivity(PhotoDetailActivity.class, intent).setup().get();
    }

    @Test
    public void anArticlesPhotosOpenOnePageEachAtTheTappedOne() {
        BbMediaItem item = new BbMediaItem();
        item.setMediaId("a-1");
        PhotoDetailActivity.start(RuntimeEnvironment.application, item,
                Arrays.asList("http://127.0.0.1/p1.jpg", "http://127.0.0.1/p2.jpg", "http://127.0.0.1/p3.jpg"), 2);
        PhotoDetailActivity activity = open();

        ViewPager pager = (ViewPager) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void anAlbumWithoutPhotosClosesAtOnce() {
        BbMediaItem item = new BbMediaItem();
        item.setMediaId("album-1");
        PhotoDetailActivity.start(RuntimeEnvironment.application, item);
        assertTrue(open().isFinishing());
    }
}
