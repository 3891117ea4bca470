package com.bravitro.good.step.bean;

/**
 * One saved count: the day (yyyy-MM-dd), when it was saved, and the count.
 */
public class TodayStepData {

    private String date;
    private long time;
    private long steps;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getSteps() {
        return steps;
    }

    public void setSteps(long steps) {
        this.steps = steps;
    }
}
