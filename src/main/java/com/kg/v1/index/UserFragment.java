package com.kg.v1.index;

/**
 * The user's own page as the index tab gets it from FeedPlayerManager.getIndexPage(); the index
 * shows it as a Fragment.
 */
public interface UserFragment {
}
