/*
 * Keeps up to 40 string-keyed Boolean entries and evicts the least recently used.
 */
package com.kg.v1.logic;

import android.util.LruCache;

class BooleanLruCache extends LruCache<String, Boolean> {

    BooleanLruCache() {
        super(40);
    }
}
