/*
 * Replacement for DBFlow (com.raizlabs.android.dbflow), which the registry does not serve: a small
 * working stand-in on Android's SQLite with only the members this project calls, written from
 * its callers.
 */
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

/** Saves, updates or deletes a model on the background thread of the database queue. */
public class AsyncModel<TModel extends BaseModel> {
    private final TModel model;

    public AsyncModel(TModel model) {
        this.model = model;
    }

    public void save() {
        FlowManager.getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                model.save();
            }
        });
    }

    public void update() {
        FlowManager.getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                model.update();
            }
        });
    }

    public void delete() {
        FlowManager.getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                model.delete();
            }
        });
    }
}
