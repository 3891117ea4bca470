package com.mirovex.statistic;

/**
 * The action that led to a login prompt, as reported with the prompt: the page it came from
 * (from), and the kind of prompt shown there (type) when the action names one (hasType).
 */
public interface TypeAction extends java.io.Serializable {

    int getType();

    boolean hasType();

    int from();
}
