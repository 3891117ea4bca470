package com.cmcm.cmgame.http;

/** The game SDK's request methods (part of the game SDK stand-in). */
public enum HttpMethod {
    GET, POST
}
