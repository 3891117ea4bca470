/*
 * Checks that a TaskNodeBean parsed from server JSON, nested ext object included, survives being
 * written to a Parcel inside a Bundle and read back.
 */
package com.mirovex.v3.model.taskcenterbean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskNodeBeanTest {

    /** The node the task rows hand to the task page in a Bundle ("taskNode") comes back whole. */
    @Test
    public void aReadingTaskSurvivesTheBundleItIsHandedOnIn() {
        // Only @Expose fields are parsed, so every value asserted below must come from an exposed
        // field.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        // The JSON mixes strings, a boolean, an int and a nested object, so each kind of field
        // crosses the parcel.
        TaskNodeBean node = gson.fromJson("{\"taskId\":\"96\",\"title\":\"读资讯\",\"detail\":\"读3篇文章\","
                + "\"btntxt\":\"去阅读\",\"statisticStrict\":true,\"nextTimeEnable\":30,"
                + "\"ext\":{\"eastChannelId\":\"c1\",\"jump\":3,\"duration\":60}}", TaskNodeBean.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("taskNode", node);

        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The class's loader lets the Bundle rebuild TaskNodeBean and its nested ext.
        Bundle read = parcel.readBundle(TaskNodeBean.class.getClassLoader());
        parcel.recycle();
        TaskNodeBean back = read.getParcelable("taskNode");

        assertEquals("96", back.getTaskId());
        assertEquals("读3篇文章", back.getDetail());
        assertEquals("去阅读", back.getBtntxt());
        assertTrue(back.statisticStrict());
        assertEquals(30, back.getNextTimeEnable());
        assertEquals("c1", back.getExt().getEastChannelId());
        assertEquals(3, back.getExt().getJump());
        assertEquals(60, back.getExt().getDuration());
    }
}
