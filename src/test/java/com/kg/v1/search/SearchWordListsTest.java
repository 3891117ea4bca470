/*
 * Two checks of the search word lists. The first merges 25 net words and a repeated history word
 * into the hot key layout. It checks that the top and bottom rows hold the history word first and
 * the net words after, 20 in all, and that a click reports the word without padding. The second
 * checks the hot key adapter's row count collapsed and expanded, and that a bound row's click
 * reports its type and position.
 */
package com.kg.v1.search;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanveto.player.R;

import appcontext.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchWordListsTest {

    /**
     * Returns n words named w0 up to w(n-1).
     */
    private static List<String> words(int n) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            list.add("w" + i);
        }
        return list;
    }

    @Test
    public void historyGoesFirstAndNetWordsAreCutAt20() {
        // Sets up the app context holder before the layout is built on the next line.
        AppContextHolder.init(RuntimeEnvironment.application);
        SearchHotkeyLayout layout = new SearchHotkeyLayout(RuntimeEnvironment.application);
        new FrameLayout(RuntimeEnvironment.application).addView(layout);
        final List<String> clicked = new ArrayList<>();
        layout.setOnAdapterClickListener(new SearchHotkeyLayout.HotkeyClickListener() {
            @Override
            public void onItemClick(View item, String content) {
                clicked.add(content);
            }

            @Override
            public void onItemVisible(View item, String content) {
            }
        });
        // Trace: the first 20 of the 25 are w0 to w19, with w3 replaced by h; dropping that h
        // leaves 19, and the history h brings the total back to 20.
        List<String> net = words(25);
        net.set(3, "h");
        // The history list holds "h" twice, yet the count below shows it placed only once.
        layout.mergeHotkeys(net, new ArrayList<>(Arrays.asList("h", "h")));

        LinearLayout top = (LinearLayout) layout.findViewById(R.id.layout_top);
        LinearLayout bottom = (LinearLayout) layout.findViewById(R.id.layout_bottom);
        // 20 net words less the one equal to the history word, plus the history word once.
        assertEquals(20, top.getChildCount() + bottom.getChildCount());
        TextView first = (TextView) top.getChildAt(0).findViewById(R.id.tv_content);
        TextView second = (TextView) bottom.getChildAt(0).findViewById(R.id.tv_content);
        // The history word heads the top row and the first net word, w0, heads the bottom row.
        assertEquals("h", first.getText().toString());
        assertEquals("w0", second.getText().toString());

        // The view's text is padded before the click, and the listener still receives plain "h".
        first.setText(" h ");
        top.getChildAt(0).performClick();
        assertEquals(Arrays.asList("h"), clicked);
    }

    @Test
    public void hotKeyListShowsFourRowsCollapsedAndTenExpanded() {
        HotKeyAdapter adapter = new HotKeyAdapter(RuntimeEnvironment.application, false);
        adapter.setWords(HotKeyAdapter.TYPE_ITEM, words(15));
        // With 15 words the adapter reports 4 items collapsed and 10 expanded, so both states show
        // fewer items than there are words.
        assertEquals(4, adapter.getItemCount());
        adapter.toggleExpanded();
        assertEquals(10, adapter.getItemCount());

        final int[] picked = new int[2];
        adapter.setClickListener(new HotKeyAdapter.HotKeyClickListener() {
            @Override
            public void onHotKeyClick(int hotKeyType, int position) {
                picked[0] = hotKeyType;
                picked[1] = position;
            }
        });
        ViewGroup parent = new FrameLayout(RuntimeEnvironment.application);
        // The holder is created and bound directly, without a RecyclerView; position 7 is valid
        // because the list is expanded.
        HotKeyAdapter.HotKeyViewHolder holder = adapter.createHotKeyViewHolder(parent, HotKeyAdapter.TYPE_ITEM);
        adapter.bindHotKeyViewHolder(holder, 7);
        holder.itemView.performClick();
        assertEquals(HotKeyAdapter.TYPE_ITEM, picked[0]);
        assertEquals(7, picked[1]);
    }
}
