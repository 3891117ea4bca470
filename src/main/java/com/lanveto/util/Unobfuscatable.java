package com.lanveto.util;

/**
 * Marks a class whose name must survive code shrinking because it is created from its name (the
 * push channel presenters that PushClient loads), or looked up by name from outside.
 */
public interface Unobfuscatable {
}
