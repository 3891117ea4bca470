/*
 * Replacement for DBFlow (com.raizlabs.android.dbflow), which the registry does not serve: a small
 * working stand-in on Android's SQLite with only the members this project calls, written from
 * its callers.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Finds the database and the adapter of each table. init loads the app's GeneratedDatabaseHolder
 * (com.raizlabs.android.dbflow.config), which lists its databases.
 */
public final class FlowManager {
    private static final String HOLDER_CLASS = "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder";

    private static Context context;
    private static DatabaseHolder holder;
    private static ExecutorService backgroundExecutor;

    private FlowManager() {
    }

    public static void init(Context context) {
        init(new FlowConfig.Builder(context).build());
    }

    /** Loads GeneratedDatabaseHolder, when the app has one, and the holders the config adds. */
    public static synchronized void init(FlowConfig config) {
        destroy();
        context = config.context;
        holder = new DatabaseHolder() {
        };
        List<Class<? extends DatabaseHolder>> holderClasses = new ArrayList<>(config.databaseHolders);
        try {
            holderClasses.add(0, Class.forName(HOLDER_CLASS).asSubclass(DatabaseHolder.class));
        } catch (ClassNotFoundException e) {
            // no generated holder: only the config's holders
        }
        for (Class<? extends DatabaseHolder> holderClass : holderClasses) {
            try {
                holder.add(holderClass.newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot load " + holderClass.getName(), e);
            }
        }
    }

    /** Closes every database and forgets them; init must run again before the next use. */
    public static synchronized void destroy() {
        if (holder != null) {
            for (DatabaseDefinition definition : holder.getDatabaseDefinitions()) {
                definition.close();
            }
        }
        holder = null;
        context = null;
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("FlowManager.init(Context) has not been called");
        }
        return context;
    }

    private static synchronized DatabaseHolder holder() {
        if (holder == null) {
            throw new IllegalStateException("FlowManager.init(Context) has not been called");
        }
        return holder;
    }

    public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        DatabaseDefinition definition = holder().getDatabase(databaseClass);
        if (definition == null) {
            throw new IllegalArgumentException("No database for " + databaseClass.getName());
        }
        return definition;
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition definition = holder().getDatabaseForTable(table);
        if (definition == null) {
            throw new IllegalArgumentException("No database holds the table of " + table.getName());
        }
        return definition;
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }

    public static String getTableName(Class<?> table) {
        return getModelAdapter(table).getTableName();
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
        return getDatabaseForTable(table).getWritableDatabase();
    }

    /** The one background thread that async queries and models run on. */
    public static synchronized Executor getBackgroundExecutor() {
        if (backgroundExecutor == null) {
            backgroundExecutor = Executors.newSingleThreadExecutor();
        }
        return backgroundExecutor;
    }
}
