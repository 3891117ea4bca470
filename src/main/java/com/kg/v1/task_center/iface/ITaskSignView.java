package com.kg.v1.task_center.iface;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.kg.v1.model.BbUserDailySignBean;
import com.mirovex.v1.model.ServerDataResult;
import com.mirovex.v3.model.taskcenterbean.TaskBean;

import tv.yixia.component.third.net.model.NetResponse;

/**
 * The task center's sign-in strip: the week's days, today's sign and its reward video.
 */
public interface ITaskSignView {

    /** The state of one day of the week's strip. */
    enum SignState {
        /** Today, not signed yet. */
        STATE_IDLE,
        /** Today, signed: the reward video can be claimed. */
        STATE_IDLE_2,
        /** Today, signed: the reward video counts down before it can be claimed again. */
        STATE_COLD_DOWN,
        /** A past day, or nothing more to claim today. */
        STATE_EXPIRE,
        /** A day still to come. */
        STATE_FUTURE
    }

    /**
     * One day of the strip: its number (1 to 7), the coins its button shows (gold) and the coins
     * of the video reward that the played day shows (reward).
     */
    class SignDayBean {
        private int day;
        private int reward;
        private int gold;
        private SignState state;

        public SignDayBean(int day, int gold, SignState state) {
            this.day = day;
            this.gold = gold;
            this.state = state;
        }

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public int getReward() {
            return reward;
        }

        public void setReward(int reward) {
            this.reward = reward;
        }

        public int getGold() {
            return gold;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        public SignState getState() {
            return state;
        }

        public void setState(SignState state) {
            this.state = state;
        }
    }

    /** The list of the week's days. */
    RecyclerView fetchExtendsArea();

    /** The button under the list. */
    TextView fetchExtendsAreaBtn();

    /** Signs the user in for today; auto when the page did it by itself. */
    void sign(String userId, boolean auto);

    void onSigned(NetResponse<ServerDataResult<BbUserDailySignBean>> response);

    boolean allowSign();

    void updateWithData(TaskBean checkinData, boolean hasDataChanged);

    void onAttached();

    void onDettached();
}
