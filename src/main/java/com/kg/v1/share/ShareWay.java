package com.kg.v1.share;

/** The ways the share sheet offers. */
public enum ShareWay {
    WEIXIN_FRIEND, WEIXIN_PYQ, QQ_FRIEND, QQ_KJ, SINA, MORE, USER_CHANNEL
}
