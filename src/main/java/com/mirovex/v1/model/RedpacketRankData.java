/*
 * Extends BbMediaUser with a red-packet ranking: the JSON field "redpackInfo" fills author and
 * "list" fills userList, both made of RedpacketInfo, while the other fields come from BbMediaUser.
 */
package com.mirovex.v1.model;

import com.mirovex.v3.model.media.BbMediaUser;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RedpacketRankData extends BbMediaUser {

    @Expose
    @SerializedName("redpackInfo")
    private RedpacketInfo author;

    @Expose
    @SerializedName("list")
    private List<RedpacketInfo> userList;

    public RedpacketInfo getAuthor() {
        return author;
    }

    public void setAuthor(RedpacketInfo author) {
        this.author = author;
    }

    public List<RedpacketInfo> getUserList() {
        return userList;
    }

    public void setUserList(List<RedpacketInfo> userList) {
        this.userList = userList;
    }

}
