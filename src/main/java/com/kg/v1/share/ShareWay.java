package com.kg.v1.share;

/**
 * A target on the share panel: WeChat friend or moments, QQ friend or zone, Weibo, the system
 * share sheet (MORE) or the user's own channel.
 */
public enum ShareWay {
    WEIXIN_FRIEND,
    WEIXIN_PYQ,
    QQ_FRIEND,
    QQ_KJ,
    SINA,
    MORE,
    USER_CHANNEL
}
