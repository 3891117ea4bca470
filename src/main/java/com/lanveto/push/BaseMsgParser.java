package com.lanveto.push;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Parses the body every channel sends, e.g.
 * {"msgId":"..","type":8,"title":"..","content":"..","img":"..","contentType":1,"soundType":0}.
 * "type" is the show type (1 video, 2 user, 3 web page, ...). A body without a msgId keeps the id the
 * channel gave the message.
 */
public class BaseMsgParser<T extends BaseMessage> implements IMsgParser<T> {

    @Override
    public T parse(T message) {
        if (message == null) {
            return null;
        }
        String body = message.getMsgBody();
        if (TextUtils.isEmpty(body)) {
            L.e("Push", "msg body empty");
            return null;
        }
        try {
            JSONObject json = new JSONObject(body);
            message.body = body;
            String msgId = json.optString("msgId");
            if (!TextUtils.isEmpty(msgId)) {
                message.mMsgId = msgId;
                message.mId = msgId;
            }
            message.title = json.optString("title");
            message.content = json.optString("content");
            message.image = json.optString("img");
            message.showType = json.optInt("type");
            message.contentType = json.optInt("contentType");
            message.soundType = json.optInt("soundType");
            message.goldNum = json.optInt("goldNum");
            return message;
        } catch (Exception e) {
            L.e("Push", "parse msg err:" + e);
            return null;
        }
    }
}
