/*
 * Robolectric test of TaskRewardView. It feeds the view a TaskBean that carries today's coin info,
 * together with a TaskViewContact, then checks the title and visibility the view shows and that a
 * withdraw click reaches the contract with the amount. A second update with an empty bean must
 * leave the view invisible.
 */
package com.kg.v1.task_center.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.mirovex.v3.model.taskcenterbean.TaskBean;
import com.mirovex.v3.model.taskcenterbean.TaskCoinBean;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.taskcenter.TaskViewContact;
import com.lanveto.player.R;

@RunWith(RobolectricTestRunner.class)
public class TaskRewardViewTest {

    @Test
    public void showsTodaysCoinsAndHandsTheWithdrawClickToTheContract() {
        TaskRewardView view = new TaskRewardView(RuntimeEnvironment.application);
        final List<String> withdrawn = new ArrayList<>();
        // A dynamic proxy stands in for the contract. It records the string argument of each
        // handleTakeMoneyClickEventTask call and returns null for every method, so no real
        // implementation is needed.
        TaskViewContact contract = (TaskViewContact) Proxy.newProxyInstance(TaskViewContact.class.getClassLoader(),
                new Class<?>[]{TaskViewContact.class}, (proxy, method, args) -> {
                    if (method.getName().equals("handleTakeMoneyClickEventTask")) {
                        withdrawn.add((String) args[0]);
                    }
                    return null;
                });
        TaskCoinBean coins = new TaskCoinBean();
        coins.setTitle("today");
        coins.setBusinessTotalMoney(1.5);
        TaskBean bean = new TaskBean();
        bean.setTodayPrivilege(coins);

        view.updateTask(bean, contract);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("today", ((TextView) view.findViewById(R.id.id_money_title_txt)).getText().toString());
        view.findViewById(R.id.id_money_withdraw_btn).performClick();
        // The business total of 1.5 reaches the contract as the string "1.5", so the one recorded
        // click prints as [1.5].
        assertEquals("[1.5]", withdrawn.toString());

        // Without today's coins the view keeps its space but shows nothing, and clicks go nowhere.
        view.updateTask(new TaskBean(), contract);
        assertEquals(View.INVISIBLE, view.getVisibility());
    }
}
