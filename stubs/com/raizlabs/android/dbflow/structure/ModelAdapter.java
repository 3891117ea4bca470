/*
 * Replacement for DBFlow (com.raizlabs.android.dbflow), which the registry does not serve: a small
 * working stand-in on Android's SQLite with only the members this project calls, written from
 * its callers.
 */
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Maps one model class to its table: the subclass gives the SQL and binds the values; this class
 * saves, updates, deletes and checks models through it.
 */
public abstract class ModelAdapter<TModel> {
    private final DatabaseDefinition databaseDefinition;
    private ModelSaver<TModel> modelSaver;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public DatabaseDefinition getDatabaseDefinition() {
        return databaseDefinition;
    }

    public abstract Class<TModel> getModelClass();

    /** The table name, in backticks. */
    public abstract String getTableName();

    public abstract TModel newInstance();

    public abstract ConflictAction getInsertOnConflictAction();

    public abstract ConflictAction getUpdateOnConflictAction();

    public abstract Property getProperty(String columnName);

    public abstract String getAutoIncrementingColumnName();

    public abstract ModelSaver<TModel> createSingleModelSaver();

    public abstract IProperty[] getAllColumnProperties();

    /** All columns, the key too. */
    public abstract void bindToContentValues(ContentValues values, TModel model);

    /** The columns but the auto-increment key. */
    public abstract void bindToInsertValues(ContentValues values, TModel model);

    /** Binds the key and then the other columns, for getCompiledStatementQuery(). */
    public abstract void bindToStatement(DatabaseStatement statement, TModel model);

    /** Binds the columns but the key from start + 1 on, for getInsertStatementQuery(). */
    public abstract void bindToInsertStatement(DatabaseStatement statement, TModel model, int start);

    public abstract void bindToUpdateStatement(DatabaseStatement statement, TModel model);

    public abstract void bindToDeleteStatement(DatabaseStatement statement, TModel model);

    public abstract void loadFromCursor(FlowCursor cursor, TModel model);

    public abstract boolean exists(TModel model, DatabaseWrapper wrapper);

    public abstract void updateAutoIncrement(TModel model, Number id);

    public abstract Number getAutoIncrementingId(TModel model);

    public abstract OperatorGroup getPrimaryConditionClause(TModel model);

    /** INSERT without the auto-increment key. */
    public abstract String getInsertStatementQuery();

    /** INSERT with every column. */
    public abstract String getCompiledStatementQuery();

    public abstract String getUpdateStatementQuery();

    public abstract String getDeleteStatementQuery();

    public abstract String getCreationQuery();

    public ModelSaver<TModel> getModelSaver() {
        if (modelSaver == null) {
            modelSaver = createSingleModelSaver();
            modelSaver.setModelAdapter(this);
        }
        return modelSaver;
    }

    private DatabaseWrapper database() {
        return FlowManager.getWritableDatabaseForTable(getModelClass());
    }

    public boolean save(TModel model) {
        return getModelSaver().save(model, database());
    }

    public long insert(TModel model) {
        return getModelSaver().insert(model, database());
    }

    public boolean update(TModel model) {
        return getModelSaver().update(model, database());
    }

    public boolean delete(TModel model) {
        return getModelSaver().delete(model, database());
    }

    public boolean exists(TModel model) {
        return exists(model, database());
    }
}
