package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kg.v1.index.custom.MenuChannelItem;

import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserChannelAdapterTest {

    private int told;

    @Test
    public void aChannelMovesPastOthersButNotOntoAFixedOne() {
        UserChannelAdapter adapter = new UserChannelAdapter(new CustomUserChannelFragment());
        LinkedList<MenuChannelItem.ChannelItemModel> channels = new LinkedList<>();
        for (int i = 0; i < 5; i++) {
            MenuChannelItem.ChannelItemModel channel = new MenuChannelItem.ChannelItemModel();
            channel.name = "c" + i;
            channel.fixed = i < 2 ? 1 : 0;
            channels.add(channel);
        }
        adapter.setChannelItems(channels);
        adapter.setOnChannelChangeListener(new UserChannelAdapter.OnChannelChangeListener() {
            @Override
            public void onChannelsChanged(LinkedList<MenuChannelItem.ChannelItemModel> items, boolean isFinish) {
                told++;
            }
        });

        assertFalse(adapter.onItemMove(null, 4, 1));
        assertEquals("c4", channels.get(4).name);
        assertEquals(0, told);

        assertTrue(adapter.onItemMove(null, 4, 2));
        assertEquals("c4", channels.get(2).name);
        assertEquals("c2", channels.get(3).name);
        assertEquals("c3", channels.get(4).name);
        assertEquals(1, told);

        adapter.removeItem(2);
        assertEquals(4, adapter.getItemCount());
        assertEquals(2, told);
    }
}
