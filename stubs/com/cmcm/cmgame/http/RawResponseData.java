package com.cmcm.cmgame.http;

/** Part of the game SDK stand-in: the answer of a request whose body is not read, only its success. */
public class RawResponseData {
}
