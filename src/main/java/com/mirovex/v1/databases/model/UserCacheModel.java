package com.mirovex.v1.databases.model;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One cached page of the follow tab for one user, in the `UserCacheModel` table: the JSON text of
 * the page under its type (FollowDataRepo's CACHE_TYPE_*). A user holds at most one row a type.
 */
public class UserCacheModel extends BaseModel {
    private long _id;
    private String userId;
    private int type;
    private String data;

    public long get_id() {
        return _id;
    }

    public void set_id(long id) {
        this._id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /** The user's row of this type, or null. */
    public static UserCacheModel find(int type, String userId) {
        return SQLite.select().from(UserCacheModel.class)
                .where(UserCacheColumns.type.eq(type), UserCacheColumns.userId.eq(userId))
                .querySingle();
    }

    /** Stores the row in place of the user's row of the same type. */
    public static void save(UserCacheModel model) {
        SQLite.delete(UserCacheModel.class)
                .where(UserCacheColumns.type.eq(model.getType()), UserCacheColumns.userId.eq(model.getUserId()))
                .execute();
        model.save();
    }

    /** Drops every row of the user. */
    public static void deleteByUser(String userId) {
        SQLite.delete(UserCacheModel.class).where(UserCacheColumns.userId.eq(userId)).execute();
    }
}
