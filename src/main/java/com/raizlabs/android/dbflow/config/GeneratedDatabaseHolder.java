package com.raizlabs.android.dbflow.config;

import com.mirovex.v1.databases.CacheDatabase_Database;

/**
 * The app's databases, loaded by FlowManager.init(Context) under this name (the class DBFlow's
 * annotation processor would generate).
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {
    public GeneratedDatabaseHolder() {
        new CacheDatabase_Database(this);
    }
}
