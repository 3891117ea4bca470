package com.mirovex.v1.databases;

import com.mirovex.v1.databases.model.VideoRecordModelAdapter;
import com.mirovex.v1.databases.reader.BookListAdapter;
import com.mirovex.v1.databases.reader.BookMarkAdapter;
import com.mirovex.v1.databases.reader.BookWatchRecordAdapter;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

/** The tables under test in a database of their own, registered the way CacheDatabase_Database does. */
public final class ReaderDatabaseHolder extends DatabaseHolder {
    public ReaderDatabaseHolder() {
        new DatabaseDefinition() {
            {
                addModelAdapter(new BookListAdapter(this), ReaderDatabaseHolder.this);
                addModelAdapter(new BookMarkAdapter(this), ReaderDatabaseHolder.this);
                addModelAdapter(new BookWatchRecordAdapter(this), ReaderDatabaseHolder.this);
                addModelAdapter(new VideoRecordModelAdapter(this), ReaderDatabaseHolder.this);
            }

            @Override
            public Class<?> getAssociatedDatabaseClassFile() {
                return ReaderDatabaseHolder.class;
            }

            @Override
            public String getDatabaseName() {
                return "ReaderTest";
            }

            @Override
            public int getDatabaseVersion() {
                return 1;
            }
        };
    }
}
