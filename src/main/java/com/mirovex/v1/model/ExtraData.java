package com.mirovex.v1.model;

/**
 * Extra data of a card (comment card); the card data item only holds it.
 */
public class ExtraData {
}
