package com.mirovex.v1.databases;

/**
 * The app's one SQLite database (file "CacheDatabase.db"): the feed page cache, play records, reader
 * shelf and the other tables. CacheDatabase_Database lists its tables.
 */
public final class CacheDatabase {
    public static final String NAME = "CacheDatabase";

    public static final int VERSION = 1;

    private CacheDatabase() {
    }
}
