package com.cmcm.cmgame.http;

/** Part of the game SDK stand-in: a new answer object of a class with a no-argument constructor. */
public final class ResponseFactory {

    private ResponseFactory() {
    }

    public static <T> T create(Class<T> clazz) {
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("No answer of " + clazz, e);
        }
    }
}
