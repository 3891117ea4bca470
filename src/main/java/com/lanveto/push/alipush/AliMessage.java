package com.lanveto.push.alipush;

import com.lanveto.push.BaseMessage;

/**
 * A message of the ali push channel: the payload is the JSON body as a string.
 */
public class AliMessage extends BaseMessage<String> {

    private String message;

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getMsgBody() {
        return message;
    }
}
