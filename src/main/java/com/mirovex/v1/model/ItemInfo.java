package com.mirovex.v1.model;

/**
 * Item information that a card data item carries; nothing reads it yet.
 */
public class ItemInfo {
}
