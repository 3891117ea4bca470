/*
 * Wraps a plain text adapter in EndlessAdapter with a footer view and checks the RecyclerView's
 * children as the wrapped items change. The footer appears as one extra child only while the
 * wrapped adapter has items. Changes are made on the wrapped adapter alone, so the test also shows
 * that EndlessAdapter passes them on. This still holds after the RecyclerView drops the adapter
 * and takes it back.
 */
package lab.com.commonview.endless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EndlessAdapterTest {

    @Test
    public void aListThatFillsAndEmptiesAgainKeepsTheFooterInStep() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.application);
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.application));
        TextAdapter texts = new TextAdapter();
        list.setAdapter(new EndlessAdapter(texts, new View(RuntimeEnvironment.application)));
        layout(list);

        texts.items.addAll(Arrays.asList("a", "b", "c"));
        texts.notifyItemRangeInserted(0, 3);
        layout(list);
        // Three text rows plus the footer.
        assertEquals(4, list.getChildCount());

        // The removal and the insertion are both notified before the next layout, so the footer
        // must follow a count that goes 3, 0, 2 within one layout pass.
        texts.items.clear();
        texts.notifyItemRangeRemoved(0, 3);
        texts.items.addAll(Arrays.asList("d", "e"));
        texts.notifyItemRangeInserted(0, 2);
        layout(list);
        assertEquals(3, list.getChildCount());

        texts.items.clear();
        texts.notifyItemRangeRemoved(0, 2);
        layout(list);
        // With no wrapped items the footer is gone as well.
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void aListAttachedAgainHearsTheWrappedChanges() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.application);
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.application));
        TextAdapter texts = new TextAdapter();
        EndlessAdapter endless = new EndlessAdapter(texts, new View(RuntimeEnvironment.application));
        list.setAdapter(endless);
        list.setAdapter(null);
        list.setAdapter(endless);
        // Laying out first clears the updates queued by setAdapter, so the pending update checked
        // below can only come from the wrapped adapter's notification.
        layout(list);

        texts.items.addAll(Arrays.asList("a", "b"));
        texts.notifyItemRangeInserted(0, 2);
        assertTrue(list.hasPendingAdapterUpdates());
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Ending animations drops views still animating out; otherwise RecyclerView keeps them as
        // children and getChildCount would include them.
        list.getItemAnimator().endAnimations();
    }

    private static class TextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<String> items = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // ViewHolder is abstract, so an empty anonymous subclass is used.
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
