/*
 * Stand-in for the Xiaomi push SDK (MiPush), which can't be had: the result of a command such as
 * registration (result code 0 is success; the first argument is the reg id). Called members only.
 */
package com.xiaomi.mipush.sdk;

import java.util.List;

public class MiPushCommandMessage {

    public static final String COMMAND_REGISTER = "register";

    private String command;
    private long resultCode;
    private String reason;
    private List<String> commandArguments;

    public MiPushCommandMessage(String command, long resultCode, String reason, List<String> commandArguments) {
        this.command = command;
        this.resultCode = resultCode;
        this.reason = reason;
        this.commandArguments = commandArguments;
    }

    public String getCommand() {
        return command;
    }

    public long getResultCode() {
        return resultCode;
    }

    public String getReason() {
        return reason;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }
}
