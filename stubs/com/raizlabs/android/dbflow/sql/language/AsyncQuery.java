/*
 * Replacement for DBFlow (com.raizlabs.android.dbflow), which the registry does not serve: a small
 * working stand-in on Android's SQLite with only the members this project calls, written from
 * its callers.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

/** A statement run on the background thread of the database queue. */
public class AsyncQuery<T> {
    private final BaseModelQueriable<T> queriable;

    public AsyncQuery(BaseModelQueriable<T> queriable) {
        this.queriable = queriable;
    }

    public void execute() {
        FlowManager.getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                queriable.execute();
            }
        });
    }
}
