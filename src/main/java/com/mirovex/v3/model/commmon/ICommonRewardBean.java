/*
 * Parcelable contract whose implementers supply getReward, getH5What, getTitle, getBtnTxt and
 * getTaskId as strings.
 */
package com.mirovex.v3.model.commmon;

import android.os.Parcelable;

public interface ICommonRewardBean extends Parcelable {

    String getReward();

    String getH5What();

    String getTitle();

    String getBtnTxt();

    String getTaskId();
}
