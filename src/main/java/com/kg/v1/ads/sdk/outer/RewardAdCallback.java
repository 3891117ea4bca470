/*
 * Receives a reward ad's show result, reward verdict and close event.
 */
package com.kg.v1.ads.sdk.outer;

public interface RewardAdCallback {
    void onAdResult(boolean isShowSuccess);

    void onRewardVerified(boolean rewardVerify);

    void onAdClosed();
}
