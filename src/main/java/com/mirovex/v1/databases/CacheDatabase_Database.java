/*
 * Registers CacheDatabase with DBFlow. The holder passed in collects one model adapter per table
 * of the app's database, and the three overrides tie this definition to CacheDatabase's class,
 * name and version, so every table listed here lives in that one SQLite file.
 */
package com.mirovex.v1.databases;

import com.mirovex.v1.databases.model.AcosEventModelAdapter;
import com.mirovex.v1.databases.model.AdStatsRecordAdapter;
import com.mirovex.v1.databases.model.FeedSeeAgainRecordAdapter;
import com.mirovex.v1.databases.model.IndexCategoryModelAdapter;
import com.mirovex.v1.databases.model.MediaReadRecordAdapter;
import com.mirovex.v1.databases.model.MediaRewardBeanAdapter;
import com.mirovex.v1.databases.model.PlayRecordAdapter;
import com.mirovex.v1.databases.model.RewardRecordAdapter;
import com.mirovex.v1.databases.model.UserCacheModelAdapter;
import com.mirovex.v1.databases.model.VideoRecordModelAdapter;
import com.mirovex.v1.databases.reader.BookCatalogueAdapter;
import com.mirovex.v1.databases.reader.BookListAdapter;
import com.mirovex.v1.databases.reader.BookMarkAdapter;
import com.mirovex.v1.databases.reader.BookWatchRecordAdapter;
import com.mirovex.v1.model.ChannelRecordAdapter;
import com.mirovex.v1.databases.model.PushMsgModelAdapter;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

/** CacheDatabase and the adapter of each of its tables, as DBFlow's generated code gives them. */
public final class CacheDatabase_Database extends DatabaseDefinition {
    /**
     * Each adapter is built with this definition, so its table belongs to this database.
     * addModelAdapter also records the pairing in the holder, which is how DBFlow later finds the
     * adapter and database for a model class. A model whose adapter is not added here has no table
     * DBFlow knows of in this database.
     */
    public CacheDatabase_Database(DatabaseHolder holder) {
        addModelAdapter(new IndexCategoryModelAdapter(this), holder);
        addModelAdapter(new ChannelRecordAdapter(this), holder);
        addModelAdapter(new PushMsgModelAdapter(this), holder);
        addModelAdapter(new VideoRecordModelAdapter(this), holder);
        addModelAdapter(new AcosEventModelAdapter(this), holder);
        addModelAdapter(new FeedSeeAgainRecordAdapter(this), holder);
        addModelAdapter(new MediaReadRecordAdapter(this), holder);
        addModelAdapter(new MediaRewardBeanAdapter(this), holder);
        addModelAdapter(new BookListAdapter(this), holder);
        addModelAdapter(new BookMarkAdapter(this), holder);
        addModelAdapter(new BookCatalogueAdapter(this), holder);
        addModelAdapter(new BookWatchRecordAdapter(this), holder);
        addModelAdapter(new RewardRecordAdapter(this), holder);
        addModelAdapter(new AdStatsRecordAdapter(this), holder);
        addModelAdapter(new PlayRecordAdapter(this), holder);
        addModelAdapter(new UserCacheModelAdapter(this), holder);
    }

    @Override
    public Class<?> getAssociatedDatabaseClassFile() {
        return CacheDatabase.class;
    }

    @Override
    public String getDatabaseName() {
        // The name without an extension; DBFlow adds ".db" to form the file name.
        return CacheDatabase.NAME;
    }

    @Override
    public int getDatabaseVersion() {
        // DBFlow compares this value with the version stored in the open file to decide whether
        // migrations run, so a schema change to any table listed above needs this number raised.
        return CacheDatabase.VERSION;
    }
}
