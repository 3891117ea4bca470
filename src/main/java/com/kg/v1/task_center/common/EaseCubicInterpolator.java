/*
 * Maps animation time through a cubic Bezier curve from (0,0) to (1,1) with two control points. It
 * scans the curve parameter in 4096 steps for the first point whose x reaches the given time, then
 * returns the curve's y at that parameter. The scan position is kept between calls, so times that
 * rise from frame to frame resume where the last search stopped instead of starting over.
 */
package com.kg.v1.task_center.common;

import android.graphics.PointF;
import android.view.animation.Interpolator;

/**
 * 三次贝塞尔曲线插值器
 */
public final class EaseCubicInterpolator implements Interpolator {

    /**
     * The number of scan steps, and so the resolution of the parameter search.
     */
    private final int ACCURACY = 4096;

    /**
     * The search resumes here, and restarts from zero when time goes back or after the reset
     * near the end.
     */
    private int mLastI = 0;

    private final PointF mControlPoint1 = new PointF();
    private final PointF mControlPoint2 = new PointF();

    public EaseCubicInterpolator(float x1, float y1, float x2, float y2) {

        mControlPoint1.x = x1;
        mControlPoint1.y = y1;

        mControlPoint2.x = x2;
        mControlPoint2.y = y2;
    }

    @Override
    public float getInterpolation(float time) {

        float percent = time;

        // If the x one step before the saved position already reaches the time, the time has gone
        // back, so the search restarts from zero.
        if (mLastI > 0 && cubicCurves(1f * (mLastI - 1) / ACCURACY, 0d, mControlPoint1.x, mControlPoint2.x, 1d) >= time) {
            mLastI = 0;
        }

        // If no step reaches the time, the loop ends with the parameter at 4095/4096.
        for (int i = mLastI; i < ACCURACY; i++) {

            percent = 1f * i / ACCURACY;
            double value = cubicCurves(percent, 0d, mControlPoint1.x, mControlPoint2.x, 1d);

            if (value >= time) {
                mLastI = i;
                break;
            }
        }

        double value = cubicCurves(percent, 0d, mControlPoint1.y, mControlPoint2.y, 1d);

        // 接近终点时取 1，并从头开始下一轮查找
        if (value > 0.999) {
            mLastI = 0;
            value = 1;
        }

        return (float) value;
    }

    /**
     * Bernstein form of one cubic coordinate. Example: t = 0.5 with points 0, a, b, 1 gives 0.375a
     * + 0.375b + 0.125.
     */
    public double cubicCurves(double t, double startPoint, double controlPoint1,
                              final double controlPoint2, final double endPoint) {

        final double rate = 1 - t;
        return rate * rate * rate * startPoint
                + 3 * t * rate * rate * controlPoint1 + 3 * t * t * rate * controlPoint2
                + t * t * t * endPoint;
    }

}
