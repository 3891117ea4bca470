/*
 * LRU map from string keys to integers, holding at most twenty entries.
 */
package com.kg.v1.logic;

import android.util.LruCache;

class CountCache extends LruCache<String, Integer> {

    CountCache() {
        super(20);
    }

}
