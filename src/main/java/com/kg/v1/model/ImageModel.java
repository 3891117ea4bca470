package com.kg.v1.model;

/**
 * The image of an image card; the card data item only holds it.
 */
public class ImageModel {
}
