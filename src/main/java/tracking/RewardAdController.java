package tracking;

import android.os.Bundle;
import android.text.TextUtils;

import app.reader.ReaderService;
import time.TimeUtils;

/**
 * What the user did in the reader since the last collect, for the reader's reward task
 * (ReaderService's statistic keys): seconds spent in the book store ("collectDuration"), web
 * pages loaded in its browser ("jumpUrlCount"), reward offers shown ("rewardAdShow") and books
 * opened ("readBookCount"). The store's activity starts (init) and ends (release) a visit.
 */
public class RewardAdController {

    private static final RewardAdController INSTANCE = new RewardAdController();

    private long visitStart;
    private long duration;
    private int jumpUrlCount;
    private int rewardAdShow;
    private int readBookCount;
    /** A reward offer is showing and has not been answered yet: it is counted once. */
    private boolean offerShowing;

    private RewardAdController() {
    }

    public static RewardAdController getInstance() {
        return INSTANCE;
    }

    /** The book store opened: a visit starts (a visit already running goes on). */
    public synchronized void init() {
        if (visitStart == 0) {
            visitStart = TimeUtils.now();
        }
    }

    /** The book store closed: the visit's time is kept for the next collect. */
    public synchronized void release() {
        if (visitStart > 0) {
            duration += Math.max(0, TimeUtils.now() - visitStart);
            visitStart = 0;
        }
        offerShowing = false;
    }

    public synchronized void onPageLoaded(String url) {
        if (!TextUtils.isEmpty(url)) {
            jumpUrlCount++;
        }
    }

    public synchronized void onDialogShown() {
        if (!offerShowing) {
            offerShowing = true;
            rewardAdShow++;
        }
    }

    /** The reward video of the offer played to its end: the offer is answered. */
    public synchronized void onRewardSuccess() {
        offerShowing = false;
    }

    public synchronized void onBookOpened() {
        readBookCount++;
    }

    /**
     * The figures since the last collect, which starts them over (a running visit goes on); null
     * when the reader was not used since.
     */
    public synchronized Bundle collect() {
        long now = TimeUtils.now();
        long total = duration + (visitStart > 0 ? Math.max(0, now - visitStart) : 0);
        if (total == 0 && jumpUrlCount == 0 && rewardAdShow == 0 && readBookCount == 0) {
            return null;
        }
        Bundle data = new Bundle();
        data.putInt(ReaderService.COLLECT_DURATION, (int) (total / 1000));
        data.putInt(ReaderService.JUMP_URL_COUNT, jumpUrlCount);
        data.putInt(ReaderService.REWARD_AD_SHOW, rewardAdShow);
        data.putInt(ReaderService.READ_BOOK_COUNT, readBookCount);
        duration = 0;
        if (visitStart > 0) {
            visitStart = now;
        }
        jumpUrlCount = 0;
        rewardAdShow = 0;
        readBookCount = 0;
        return data;
    }
}
