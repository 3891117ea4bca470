package com.bravitro.good.step.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The step counter's start settings, handed from the app to the step service in the start
 * intent: today's count to start from (set as the init step, read by the service as
 * stepsToday), and the two figures a reset carries (read by the service as steps per time length
 * and steps per kcal).
 */
public class InitStepCfg implements Parcelable {

    /** Steps per km when none is set: a stride of about 0.77 m. */
    private static final int DEFAULT_STEPS_PER_KM = 1300;
    /** Steps per kcal when none is set. */
    private static final float DEFAULT_STEPS_PER_KCAL = 18.6f;

    public long step;
    public int startOption;
    public int steps2timelength;
    public float steps2kcal;

    public InitStepCfg() {
    }

    protected InitStepCfg(Parcel in) {
        step = in.readLong();
        startOption = in.readInt();
        steps2timelength = in.readInt();
        steps2kcal = in.readFloat();
    }

    public long getInitStep() {
        return step;
    }

    public void setInitStep(long step) {
        this.step = step;
    }

    public long getStepsToday() {
        return step;
    }

    public void setStepsToday(long stepsToday) {
        this.step = stepsToday;
    }

    public int getResetOption() {
        return steps2timelength;
    }

    public void setResetOption(int resetOption) {
        this.steps2timelength = resetOption;
    }

    public float getResetExtra() {
        return steps2kcal;
    }

    public void setResetExtra(float resetExtra) {
        this.steps2kcal = resetExtra;
    }

    public int stepsPerKm() {
        return DEFAULT_STEPS_PER_KM;
    }

    public float stepsPerKcal() {
        return steps2kcal > 0 ? steps2kcal : DEFAULT_STEPS_PER_KCAL;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(step);
        dest.writeInt(startOption);
        dest.writeInt(steps2timelength);
        dest.writeFloat(steps2kcal);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InitStepCfg> CREATOR = new Creator<InitStepCfg>() {
        @Override
        public InitStepCfg createFromParcel(Parcel in) {
            return new InitStepCfg(in);
        }

        @Override
        public InitStepCfg[] newArray(int size) {
            return new InitStepCfg[size];
        }
    };
}
