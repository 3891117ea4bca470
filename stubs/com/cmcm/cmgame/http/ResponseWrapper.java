package com.cmcm.cmgame.http;

/**
 * Part of the game SDK stand-in: the status part of a game SDK server's answer
 * ({"status":{"code":0,"message":""}, ...}); code 0 is success.
 */
public class ResponseWrapper {

    public static class Status {
        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    private Status status;

    public Status getStatus() {
        return status;
    }
}
