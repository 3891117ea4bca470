package com.mirovex.v1.databases.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A push message kept back for later display, in the `PushMsgModel` table: its JSON text under
 * the message id. type 0 is a message held inside the push spacing window, type 1 one handed to
 * DisturbMessageService.
 */
public class PushMsgModel extends BaseModel {
    private long _id;
    public int type;
    public String msgId;
    public String json;
    public long timestamp;

    public PushMsgModel() {
    }

    public PushMsgModel(int type) {
        this.type = type;
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long id) {
        this._id = id;
    }
}
