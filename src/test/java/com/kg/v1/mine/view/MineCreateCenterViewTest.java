/*
 * Tests two views of the create center: MineCreateCenterView's tip, whose tap means a different
 * callback depending on the last state set, and MineCreateCenterInfoView's money cell format.
 */
package com.kg.v1.mine.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lanveto.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import share.LabeledItem;

@RunWith(RobolectricTestRunner.class)
public class MineCreateCenterViewTest {

    @Test
    public void aTapAfterAFailedLoadReloadsAndATapOnAnEmptyBlockStartsItsAction() {
        // The list records both the callback's kind and its argument in call order.
        final List<String> calls = new ArrayList<>();
        MineCreateCenterView view = new MineCreateCenterView(RuntimeEnvironment.application);
        // Type 2 is the argument both callbacks are expected to receive, as refresh2 and then
        // action2.
        view.setup(2, new MineCreateCenterView.CreateCenterCallback() {
            @Override
            public void onRefreshRequested(int type) {
                calls.add("refresh" + type);
            }

            @Override
            public void onActionRequested(int action) {
                calls.add("action" + action);
            }
        });
        // The test takes the view's third child as the tip it taps in both states.
        TextView tip = (TextView) view.getChildAt(2);
        view.showLoadError(true);
        tip.performClick();
        // With null data the view's state changes from load error to empty, so the same tap now
        // asks for the action instead of a refresh.
        view.setCreateCenterData(null);
        tip.performClick();
        assertEquals("[refresh2, action2]", calls.toString());
    }

    @Test
    public void aProfitOfTenThousandOrMoreShowsInWanWithOneDecimal() {
        MineCreateCenterInfoView view = new MineCreateCenterInfoView(RuntimeEnvironment.application);
        LabeledItem profit = new LabeledItem();
        // A profit of 15000.00 is above ten thousand, so the cell is expected to read 15000 /
        // 10000 = 1.5 with one decimal, followed by the ten-thousand unit and the currency word.
        profit.title = "15000.00";
        profit.visible = true;
        view.setData(Collections.singletonList(profit), MineCreateCenterInfoView.VIEW_TYPE_MONEY, 1);
        GridView grid = view.findViewById(R.id.bb_create_center_grid);
        // Calling getView with a null convertView binds the first cell directly, without laying
        // out the grid.
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("1.5万 元", ((TextView) cell.findViewById(R.id.bb_user_create_info_value)).getText().toString());
    }
}
