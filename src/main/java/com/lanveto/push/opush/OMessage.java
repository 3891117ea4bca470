/*
 * Carries one string payload for the O push channel with the fixed type code 11. getMsgBody
 * returns the stored string unchanged, or null when it is unset.
 */
package com.lanveto.push.opush;

import com.lanveto.push.BaseMessage;

public class OMessage extends BaseMessage<String>{

    private String message;

    /**
     * 11 is the same code the O presenter, dispatch activity and service pass to PushClient.
     */
    private int type = 11;

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getMsgBody() {
        if(message == null)
            return null;
        return message;
    }
}
