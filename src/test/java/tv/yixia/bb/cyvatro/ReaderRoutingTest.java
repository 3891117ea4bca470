/*
 * Checks two routes out of the reader. A tap on a store banner starts BookListActivity with the
 * banner's target and title, while an advert banner starts nothing. Once registered with
 * ComponentManager, ReaderManager opens the book store, and the reward figures it collects are
 * handed out through invoke only once.
 */
package tv.yixia.bb.cyvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.reader.ReaderManager;
import app.reader.ReaderService;
import component.ComponentManager;
import tracking.RewardAdController;
import tv.yixia.bb.cyvatro.activity.BookListActivity;
import tv.yixia.bb.cyvatro.activity.BookStoreActivity;
import tv.yixia.bb.cyvatro.adapter.BannerPagerAdapter;
import tv.yixia.bb.cyvatro.cp.ReaderAppLike;
import tv.yixia.bb.cyvatro.mvp.bean.ModuleBannerBean;

@RunWith(RobolectricTestRunner.class)
public class ReaderRoutingTest {

    /**
     * Each banner uses action 3, with "42" as its target and "Top" as its title; only the advert
     * flag differs between the two.
     */
    private static ModuleBannerBean banner(int action, boolean advert) {
        ModuleBannerBean banner = new ModuleBannerBean();
        banner.setAction(action);
        banner.setTarget("42");
        banner.setTitle("Top");
        banner.setAdvert(advert);
        return banner;
    }

    @Test
    public void aBannerOpensItsBookListAndAnAdvertBannerNothing() {
        Application app = RuntimeEnvironment.application;
        BannerPagerAdapter adapter = new BannerPagerAdapter(app);
        adapter.setBanners(Arrays.asList(banner(3, false), banner(3, true)));
        FrameLayout container = new FrameLayout(app);

        // instantiateItem builds the page for that position; tapping its image starts an activity,
        // which Robolectric records for getNextStartedActivity.
        View page = (View) adapter.instantiateItem(container, 0);
        page.findViewById(R.id.id_imageView).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BookListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("42", intent.getStringExtra("id"));
        assertEquals("Top", intent.getStringExtra("title"));
        // The default passed here is true, so a false result shows the extra was put and is false.
        assertFalse(intent.getBooleanExtra("type", true));

        View adPage = (View) adapter.instantiateItem(container, 1);
        adPage.findViewById(R.id.id_imageView).performClick();
        // A null here means the tap on the advert page started no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theRegisteredReaderOpensTheStoreAndHandsItsFiguresToTheRewardTaskOnce() {
        Application app = RuntimeEnvironment.application;
        ComponentManager.getInstance().register("component.bobo.reader", new ReaderAppLike());

        // With a null second argument the reader opens the store page.
        ReaderManager.getInstance().start(app, null);
        assertEquals(BookStoreActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // One page load and two dialog shows are recorded, but each figure reads 1, so repeated
        // dialog shows are counted once.
        RewardAdController.getInstance().onPageLoaded("http://127.0.0.1/page");
        RewardAdController.getInstance().onDialogShown();
        RewardAdController.getInstance().onDialogShown();
        Bundle figures = ReaderManager.getInstance().invoke(null, ReaderService.GET_USER_ACTION_STATISTIC_ACTION, null);
        assertEquals(1, figures.getInt(ReaderService.JUMP_URL_COUNT));
        assertEquals(1, figures.getInt(ReaderService.REWARD_AD_SHOW));
        // A second request returns null, so the figures are handed out only once.
        assertNull(ReaderManager.getInstance().invoke(null, ReaderService.GET_USER_ACTION_STATISTIC_ACTION, null));
    }
}
