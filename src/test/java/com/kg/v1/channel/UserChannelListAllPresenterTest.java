/*
 * Checks what the all-channels presenter reports for tab list answers, with no network involved.
 * Bodies go straight into the presenter's onSuccess under its tab-list request tag. The view
 * records "cateId:pageTitle" for each page or "error" on failure. Two answers in a row give one
 * entry per tag and then an error.
 */
package com.kg.v1.channel;

import static org.junit.Assert.assertEquals;

import com.mirovex.v1.model.PageDataModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.yixia.component.third.net.model.NetResponse;

/** The all-channels page gets one tab for each tag of the tab list answer. */
@RunWith(RobolectricTestRunner.class)
public class UserChannelListAllPresenterTest {

    /**
     * Shared by both answer calls, so its order shows the order of the view calls.
     */
    private final List<String> shown = new ArrayList<>();

    private void answer(String body) {
        UserChannelListAllPresenter presenter = new UserChannelListAllPresenter(RuntimeEnvironment.getApplication(),
                new UserChannelListAllContract.ListAllView() {
                    @Override
                    public void showTabListError(Exception exception) {
                        shown.add("error");
                    }

                    @Override
                    public void showTabList(List<? extends PageDataModel> list) {
                        for (PageDataModel page : list) {
                            shown.add(page.cateId + ":" + page.pageTitle);
                        }
                    }
                });
        // The request tag is read from the presenter's Kotlin companion object; the last argument
        // is passed as null.
        presenter.onSuccess(UserChannelListAllPresenter.Companion.getREQUEST_TAG_TAB_LIST(),
                new NetResponse.Builder().setBody(body).build(), null);
    }

    @Test
    public void eachTagBecomesATabAndAnAnswerWithoutTheListIsAnError() {
        answer("{\"data\":{\"list\":[{\"tagId\":\"7\",\"tagName\":\"Music\"},{\"tagId\":\"9\",\"tagName\":\"Games\"}]}}");
        // A body whose data has no list must reach showTabListError, not an empty showTabList.
        answer("{\"data\":{}}");

        assertEquals("[7:Music, 9:Games, error]", shown.toString());
    }
}
