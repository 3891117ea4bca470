package com.app.v1.deliver;

/**
 * Implemented by the play, pre-cache and general statistics classes; it declares nothing that they
 * read.
 */
public interface AntiCheatConstants {
}
