package com.mirovex.v1.model;

/**
 * A page of a bodan (a user's video list): the same page as UserMediaPage, under the name that
 * FeedCardParser's bodan requests read it by.
 */
public class BodanMediaPage extends UserMediaPage {
}
