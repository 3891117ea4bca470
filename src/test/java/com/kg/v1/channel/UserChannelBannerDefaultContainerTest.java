/*
 * Checks how UserChannelBannerDefaultContainer shows a banner's channel. The test inflates the
 * banner item layout and binds two BannerItems in turn to the same view. The first item's media
 * has a bound topic, and its title must appear as the channel name with the title mask shown.
 * Binding a plain item afterwards must hide the name, title and mask, so bindItem has to undo what
 * the previous bind made visible.
 */
package com.kg.v1.channel;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import appcontext.AppContextHolder;
import com.lanveto.player.R;
import com.mirovex.v1.model.BannerItem;
import com.mirovex.v3.model.BbVideoBindTopic;
import com.mirovex.v3.model.BbVideoPlayWrapper;
import com.mirovex.v3.model.media.BbMediaBasic;
import com.mirovex.v3.model.media.BbMediaItem;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Robolectric runner supplies the application that the layout is inflated with and that
 * AppContextHolder is given.
 */
@RunWith(RobolectricTestRunner.class)
public class UserChannelBannerDefaultContainerTest {

    private UserChannelBannerDefaultContainer inflate() {
        AppContextHolder.init(RuntimeEnvironment.application);
        // The layout is inflated with no parent; if its root is not a
        // UserChannelBannerDefaultContainer, the cast throws ClassCastException.
        return (UserChannelBannerDefaultContainer) LayoutInflater.from(RuntimeEnvironment.application)
                .inflate(R.layout.user_channel_banner_image_item_view, null);
    }

    @Test
    public void boundTopicShowsChannelNameAndTitle_noTopicHidesOverlay() {
        UserChannelBannerDefaultContainer view = inflate();
        BannerItem item = new BannerItem();
        item.setTitle("title");
        BbMediaBasic basic = new BbMediaBasic();
        basic.setTitle("channel");
        // The shown channel name comes from the topic's basic title ("channel"), not from the
        // banner's own title ("title").
        BbVideoBindTopic topic = new BbVideoBindTopic();
        topic.setBasic(basic);
        BbVideoPlayWrapper wrapper = new BbVideoPlayWrapper();
        wrapper.setBindTopics(Collections.singletonList(topic));
        BbMediaItem media = new BbMediaItem();
        media.setBbVideoPlayWrapper(wrapper);
        item.setMedia(media);

        view.bindItem(item);
        TextView name = view.findViewById(R.id.user_channel_banner_channel_name);
        assertEquals("channel", name.getText().toString());
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.user_channel_banner_title_mask).getVisibility());

        // This item has no media and so no bound topic, which is the case that must hide the
        // overlay.
        BannerItem plain = new BannerItem();
        plain.setTitle("plain");
        view.bindItem(plain);
        assertEquals(View.GONE, name.getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.user_channel_banner_title).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.user_channel_banner_title_mask).getVisibility());
    }
}
