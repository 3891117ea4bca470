/*
 * Builds a DatabaseHolder whose one DatabaseDefinition, named DatabaseJobsTest at version 1,
 * carries the model adapters of the six tables under test. The definition is created in the
 * constructor, and its instance initializer adds each adapter together with the holder.
 * FlowManager then finds the tables through the holder it is given at init.
 */
package com.mirovex.v1.databases;

import com.mirovex.v1.databases.model.FeedSeeAgainRecordAdapter;
import com.mirovex.v1.databases.model.MediaReadRecordAdapter;
import com.mirovex.v1.databases.model.VideoRecordModelAdapter;
import com.mirovex.v1.databases.reader.BookListAdapter;
import com.mirovex.v1.databases.reader.BookMarkAdapter;
import com.mirovex.v1.databases.reader.BookWatchRecordAdapter;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

/** The tables under test in a database of their own, registered the way CacheDatabase_Database does. */
public final class TestDatabaseHolder extends DatabaseHolder {
    public TestDatabaseHolder() {
        new DatabaseDefinition() {
            {
                // Each adapter is built with the definition it belongs to and registered with the
                // outer holder.
                addModelAdapter(new BookListAdapter(this), TestDatabaseHolder.this);
                addModelAdapter(new BookMarkAdapter(this), TestDatabaseHolder.this);
                addModelAdapter(new BookWatchRecordAdapter(this), TestDatabaseHolder.this);
                addModelAdapter(new VideoRecordModelAdapter(this), TestDatabaseHolder.this);
                addModelAdapter(new FeedSeeAgainRecordAdapter(this), TestDatabaseHolder.this);
                addModelAdapter(new MediaReadRecordAdapter(this), TestDatabaseHolder.this);
            }

            @Override
            public Class<?> getAssociatedDatabaseClassFile() {
                // Names this holder as the class the definition belongs to.
                return TestDatabaseHolder.class;
            }

            @Override
            public String getDatabaseName() {
                return "DatabaseJobsTest";
            }

            @Override
            public int getDatabaseVersion() {
                return 1;
            }
        };
    }
}
