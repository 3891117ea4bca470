/*
 * Read-only view of a parcelable user: ID, icon, nickname and its counter object.
 */
package com.mirovex.v3.model.media;

import android.os.Parcelable;

public interface ICommonUser extends Parcelable {
    String getUserId();

    String getUserIcon();

    ICommonUserStatus getStats();

    String getNickName();
}
