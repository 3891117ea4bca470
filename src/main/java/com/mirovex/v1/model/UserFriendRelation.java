/*
 * Gson element joining a friend record, the friend's user details and the relation between the two
 * users.
 */
package com.mirovex.v1.model;

import com.mirovex.v3.model.media.BbMediaRelation;
import com.mirovex.v3.model.media.BbMediaUserDetails;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserFriendRelation {

    @Expose
    @SerializedName("userFriend")
    private UserFriend userFriend;

    /**
     * Gson fills userInfo from either "userInfo" or "user"; FriendListData reads the user id from
     * it to build its list key.
     */
    @Expose
    @SerializedName(value = "userInfo", alternate = {"user"})
    private BbMediaUserDetails userInfo;


    @Expose
    @SerializedName("relation")
    private BbMediaRelation relation;

    public UserFriend getUserFriend() {
        return userFriend;
    }

    public BbMediaUserDetails getUserInfo() {
        return userInfo;
    }

    public BbMediaRelation getRelation() {
        return relation;
    }

    public void setUserFriend(UserFriend userFriend) {
        this.userFriend = userFriend;
    }

    public void setUserInfo(BbMediaUserDetails userInfo) {
        this.userInfo = userInfo;
    }

    public void setRelation(BbMediaRelation relation) {
        this.relation = relation;
    }

    @Override
    public int hashCode() {
        // Delegates to Object's identity hash and equals isn't overridden, so two instances with
        // equal fields are still treated as distinct.
        return super.hashCode();
    }
}
