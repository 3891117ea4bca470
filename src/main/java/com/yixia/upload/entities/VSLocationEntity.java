package com.yixia.upload.entities;

/**
 * Where a post is published from, handed with it to the upload service.
 */
public class VSLocationEntity {
}
