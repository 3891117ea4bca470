/*
 * Checks that BaseRecyclerAdapter.setItems replaces the shown list rather than adding to it. A
 * RecyclerView is laid out with two items and then with one, and its on-screen children must read
 * only the new item. A minimal card factory binds each ListItem's data as TextView text. Helper
 * methods force a layout pass and read the children back in order.
 */
package com.kg.card.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerAdapterTest {

    @Test
    public void setItemsShowsTheNewListInPlaceOfTheOld() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.application);
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.application));
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter();
        adapter.setViewFactory(new TextCardFactory());
        list.setAdapter(adapter);

        adapter.setItems(items("a", "b"));
        // The list is never attached to a window, so measuring and laying it out by hand is what
        // makes it create and bind children for the first items.
        layout(list);
        adapter.setItems(items("c"));
        layout(list);

        // An adding setItems, or stale rows left from the first pass, would show up here as extra
        // children such as a and b.
        assertEquals(Arrays.asList("c"), shown(list));
    }

    private static void layout(RecyclerView list) {
        // An exact 1080 by 1920 space is far more than three one-line rows need, so every bound
        // item becomes a child and shown() sees the whole list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private static List<String> shown(RecyclerView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each child is the bare TextView the factory's card returns from getView, so this
            // cast holds only with TextCardFactory.
            shown.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return shown;
    }

    private static List<ListItem> items(String... texts) {
        List<ListItem> items = new ArrayList<>();
        for (String text : texts) {
            items.add(new ListItem(text));
        }
        return items;
    }

    /**
     * Declares one view type and makes each card a plain TextView whose text is the item's data,
     * which must be a String for the cast in bindData.
     */
    private static class TextCardFactory implements CardContract.CardViewFactory<ListItem, CardContract.CardView> {
        @Override
        public CardContract.CardView createView(Context context, int viewType) {
            final TextView view = new TextView(context);
            return new CardContract.CardView<ListItem>() {
                @Override
                public void bindData(ListItem item) {
                    view.setText((String) item.data);
                }

                @Override
                public View getView() {
                    return view;
                }

                // The list callback plays no part in showing text, so it is ignored.
                @Override
                public void setBaseListImpl(CardContract.ListCallback listener) {
                }
            };
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }
    }
}
