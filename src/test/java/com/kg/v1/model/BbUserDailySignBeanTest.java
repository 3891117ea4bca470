/*
 * Round-trips a BbUserDailySignBean through a Bundle written to and read back from a Parcel, then
 * checks its fields both through ICommonRewardBean and as the bean itself.
 */
package com.kg.v1.model;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import com.mirovex.v3.model.commmon.ICommonRewardBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BbUserDailySignBeanTest {

    /** The sign result travels to the reward dialog in its "data" bundle, which reads the reward. */
    @Test
    public void aSignResultCrossesABundleAndShowsTheGoldItGave() {
        BbUserDailySignBean sign = new BbUserDailySignBean();
        sign.rcGold = "50";
        sign.signProgress = 100;
        sign.signText = new BbUserDailySignBean.SignTextBean();
        sign.signText.status = 1;
        sign.signText.butText = "done";
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", sign);

        // Writing leaves the parcel's position at its end, so the position is reset to 0 before
        // the bundle is read back.
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The bean's class loader lets the bundle recreate the bean when "data" is read.
        Bundle read = parcel.readBundle(BbUserDailySignBean.class.getClassLoader());
        parcel.recycle();

        ICommonRewardBean reward = read.getParcelable("data");
        // getReward is expected to return the gold set in rcGold, "50".
        assertEquals("50", reward.getReward());
        BbUserDailySignBean back = (BbUserDailySignBean) reward;
        assertEquals(100, back.signProgress);
        assertEquals(1, back.signText.status);
        assertEquals("done", back.signText.butText);
    }
}
