package appdatabase;

import android.content.Context;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Opens the app's databases at start (AppInitializer, in every process): DBFlow learns the
 * application context and finds CacheDatabase and its tables through GeneratedDatabaseHolder.
 */
public final class DatabaseInitializer {
    private DatabaseInitializer() {
    }

    public static void init(Context context) {
        FlowManager.init(context.getApplicationContext());
    }
}
