package com.kg.v1.mine.view;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MineCreateCenterViewTest {

    @Test
    public void aTapAfterAFailedLoadReloadsAndATapOnAnEmptyBlockStartsItsAction() {
        final List<String> calls = new ArrayList<>();
        MineCreateCenterView view = new MineCreateCenterView(RuntimeEnvironment.application);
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
        TextView tip = (TextView) view.getChildAt(2);
        view.showLoadError(true);
        tip.performClick();
        view.setCreateCenterData(null);
        tip.performClick();
        assertEquals("[refresh2, action2]", calls.toString());
    }
}
