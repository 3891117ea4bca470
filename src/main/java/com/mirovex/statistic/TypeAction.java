package com.mirovex.statistic;

/**
 * The action that led to a login, as the login statistics report it (LoginSource and its nested
 * Type enums): where it came from, and the type shown, when it has one.
 */
public interface TypeAction {
    int getType();

    boolean hasType();

    int from();
}
