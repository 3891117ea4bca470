/*
 * Replacement for DBFlow (com.raizlabs.android.dbflow), which the registry does not serve: a small
 * working stand-in on Android's SQLite with only the members this project calls, written from
 * its callers.
 */
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * ModelSaver for a table whose key is AUTOINCREMENT: a model without an id (0 or less) is inserted
 * without the key column so that SQLite assigns it; one with an id is inserted with it.
 */
public class AutoIncrementModelSaver<TModel> extends ModelSaver<TModel> {
    @Override
    public long insert(TModel model, DatabaseWrapper wrapper) {
        ModelAdapter<TModel> adapter = getModelAdapter();
        Number current = adapter.getAutoIncrementingId(model);
        boolean hasId = current != null && current.longValue() > 0;
        DatabaseStatement statement = wrapper.compileStatement(
                hasId ? adapter.getCompiledStatementQuery() : adapter.getInsertStatementQuery());
        try {
            if (hasId) {
                adapter.bindToStatement(statement, model);
            } else {
                adapter.bindToInsertStatement(statement, model, 0);
            }
            long id = statement.executeInsert();
            if (id > -1) {
                adapter.updateAutoIncrement(model, id);
            }
            return id;
        } finally {
            statement.close();
        }
    }
}
