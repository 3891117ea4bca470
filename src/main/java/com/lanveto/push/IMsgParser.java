package com.lanveto.push;

/**
 * Reads a message's JSON body into its fields.
 */
public interface IMsgParser<T extends IMessage> {

    /**
     * @return the same message with its fields filled, or null when the body is empty or not a
     * push message
     */
    T parse(T message);
}
