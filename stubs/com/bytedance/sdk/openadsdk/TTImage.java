/*
 * Stand-in for the ByteDance (Pangle) ad SDK, which can't be had: it serves no ads. Every load
 * answers through the caller's own onError (no fill), later on the main looper. Called members only.
 */
package com.bytedance.sdk.openadsdk;

/** No instance is ever handed out by this stand-in. */
public interface TTImage {

    boolean isValid();

    String getImageUrl();
}
