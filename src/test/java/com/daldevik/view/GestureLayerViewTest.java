package com.daldevik.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GestureLayerViewTest {

    @Test
    public void aDragSeeksByItsShareOfTheSpanAndStopsAtTheEnds() {
        // Half the width of a one-minute video moves half a minute.
        assertEquals(40_000, GestureLayerView.seekTarget(10_000, 60_000, 540f, 1080));
        // A long video moves at most SEEK_SPAN_MS a screen width.
        assertEquals(100_000 + GestureLayerView.SEEK_SPAN_MS / 2, GestureLayerView.seekTarget(100_000, 3_600_000, 540f, 1080));
        assertEquals(0, GestureLayerView.seekTarget(10_000, 60_000, -1080f, 1080));
        assertEquals(60_000, GestureLayerView.seekTarget(50_000, 60_000, 1080f, 1080));
        // Without a duration the position stays.
        assertEquals(10_000, GestureLayerView.seekTarget(10_000, 0, 540f, 1080));
    }
}
