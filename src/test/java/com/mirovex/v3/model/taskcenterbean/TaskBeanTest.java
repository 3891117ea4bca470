/*
 * Checks that a TaskBean parsed from server JSON keeps its businessMoney and cashPop after a
 * Bundle carrying it is written to a Parcel and read back.
 */
package com.mirovex.v3.model.taskcenterbean;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskBeanTest {

    /** The task index handed on in a Bundle keeps the server's cash pop. */
    @Test
    public void theCashPopSurvivesTheBundleItIsHandedOnIn() {
        // Only fields marked @Expose are read, so both fields checked below must carry that mark.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        TaskBean bean = gson.fromJson("{\"businessMoney\":1.5,\"cashPop\":{\"title\":\"提现\",\"desc\":\"登录后可提现\"}}", TaskBean.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("task", bean);

        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        // Rewinds to where writing began; without this, reading would start past the data.
        parcel.setDataPosition(0);
        Bundle read = parcel.readBundle(TaskBean.class.getClassLoader());
        parcel.recycle();
        TaskBean back = read.getParcelable("task");

        assertEquals(1.5, back.getBusinessMoney(), 0);
        assertEquals("提现", back.getCashPop().getTitle());
        assertEquals("登录后可提现", back.getCashPop().getDesc());
    }
}
