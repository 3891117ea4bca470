/*
 * Stand-in for the Xiaomi push SDK (MiPush), which can't be had: registration does nothing and no
 * token or message ever arrives. Called members only.
 */
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {

    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}
