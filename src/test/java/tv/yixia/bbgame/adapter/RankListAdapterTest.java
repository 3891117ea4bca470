/*
 * Robolectric test for RankListAdapter with a header view. Two parsed RankData rows plus the
 * header give three items, and the header takes position 0, so rank entries are bound from
 * position 1. The test creates and binds each view holder by hand through the adapter's own view
 * types, with no RecyclerView, then checks texts and visibilities.
 */
package tv.yixia.bbgame.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.yixia.bbgame.R;
import tv.yixia.bbgame.model.RankData;

@RunWith(RobolectricTestRunner.class)
public class RankListAdapterTest {

    /**
     * The first entry has a label, a count and a prize but no VIP level. The second has a VIP
     * level but no label, count or prize.
     */
    private static final String RANKS = "[{\"rank\":1,\"nick_name\":\"a\",\"label\":\"today\",\"count\":\"11\","
            + "\"prize\":{\"title\":\"cup\"}},{\"rank\":2,\"nick_name\":\"b\",\"vip_level\":3}]";

    @Test
    public void theHeaderTakesRowZeroAndShiftsTheRanksDown() {
        Context context = RuntimeEnvironment.application;
        RankListAdapter adapter = new RankListAdapter(context);
        View header = new View(context);
        adapter.setHeaderView(header);
        // Both the header view and the flag are set before the item count is read.
        adapter.setHasHeader(true);
        List<RankData> ranks = new Gson().fromJson(RANKS, new TypeToken<List<RankData>>() {
        }.getType());
        adapter.setDataList(ranks);
        FrameLayout parent = new FrameLayout(context);

        // Two ranks plus the header give 3.
        assertEquals(3, adapter.getItemCount());
        // The view type of position 0 must give back a holder around the very header view that was
        // passed in.
        assertSame(header, adapter.onCreateViewHolder(parent, adapter.getItemViewType(0)).itemView);

        RecyclerView.ViewHolder first = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        // Position 1 binds the first rank, one place after the header.
        adapter.onBindViewHolder(first, 1);
        assertEquals("a", text(first, R.id.rank_nick_name));
        // Label "today" and count "11" are expected joined by a single space.
        assertEquals("today 11", text(first, R.id.rank_count_label));
        assertEquals(View.VISIBLE, first.itemView.findViewById(R.id.prize_title_tx).getVisibility());
        // The missing VIP level is expected to be GONE, while a missing prize below is INVISIBLE.
        assertEquals(View.GONE, first.itemView.findViewById(R.id.rank_vip_level).getVisibility());

        RecyclerView.ViewHolder last = adapter.onCreateViewHolder(parent, adapter.getItemViewType(2));
        adapter.onBindViewHolder(last, 2);
        // The rank number 2 is expected as its plain decimal text.
        assertEquals("2", text(last, R.id.rank_value_tx));
        assertEquals("VIP 3", text(last, R.id.rank_vip_level));
        assertEquals(View.INVISIBLE, last.itemView.findViewById(R.id.prize_title_tx).getVisibility());
    }

    private static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }
}
