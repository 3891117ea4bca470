/*
 * Stand-in for the OPPO (ColorOS) push SDK, which can't be had: push is reported as not supported,
 * and a register or getRegister call answers onRegister with a failure code and no token, later on
 * the main looper. Called members only.
 */
package com.coloros.mcssdk.mode;

/** One alias or tag subscription result; the stand-in subscribes nothing. */
public class SubscribeResult {
}
