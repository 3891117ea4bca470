/*
 * Runs the database jobs of the reader, video, feed and article models against a DBFlow database
 * built only from TestDatabaseHolder, so each save, replace, query and delete is checked on real
 * SQLite rows. setUp registers the holder before every test and tearDown destroys the manager
 * after it. Queries that answer through a listener are awaited in awaitRecord by idling the main
 * looper.
 */
package com.mirovex.v1.databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.mirovex.v1.databases.model.FeedSeeAgainRecord;
import com.mirovex.v1.databases.model.MediaDatabaseHelper;
import com.mirovex.v1.databases.model.VideoRecordModel;
import com.mirovex.v1.databases.reader.BookList;
import com.mirovex.v1.databases.reader.BookListAdapter;
import com.mirovex.v1.databases.reader.BookMark;
import com.mirovex.v1.databases.reader.BookMarkAdapter;
import com.mirovex.v1.databases.reader.ReadProgress;
import com.mirovex.v1.databases.reader.BookWatchRecordAdapter;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class DatabaseJobsTest {

    @Before
    public void setUp() {
        FlowManager.init(new FlowConfig.Builder(RuntimeEnvironment.getApplication())
                .addDatabaseHolder(TestDatabaseHolder.class).build());
    }

    @After
    public void tearDown() {
        // Destroying the manager means the next test's init starts from an uninitialised
        // FlowManager.
        FlowManager.destroy();
    }

    /**
     * The fixed begin, local flag and chapter id give the read-back checks known values.
     */
    private static BookList book(String name, String path) {
        BookList book = new BookList();
        book.setBookname(name);
        book.setBookpath(path);
        book.setBegin(1234L);
        book.setLocalBook(true);
        book.setOnlineChapterId(7);
        return book;
    }

    @Test
    public void aBookIsSavedWithANewIdReadBackUpdatedAndDeleted() {
        BookList book = book("Tales", "/sdcard/tales.txt");
        // A new book has no row yet.
        assertFalse(book.exists());
        assertTrue(book.save());
        // Saving inserts the row and fills in the generated id.
        assertTrue(book.getId() > 0);

        BookList loaded = SQLite.select().from(BookList.class)
                .where(BookListAdapter.BOOKPATH.eq("/sdcard/tales.txt")).querySingle();
        assertNotNull(loaded);
        assertEquals(book.getId(), loaded.getId());
        assertEquals("Tales", loaded.getBookname());
        assertEquals(1234L, loaded.getBegin());
        assertTrue(loaded.isLocalBook());
        assertEquals(7, loaded.getOnlineChapterId());

        loaded.setBegin(99L);
        // Saving a loaded row updates it in place: there is still one row, now with begin 99.
        assertTrue(loaded.save());
        assertEquals(1, SQLite.select().from(BookList.class).queryList().size());
        assertEquals(99L, SQLite.select().from(BookList.class).querySingle().getBegin());

        assertTrue(loaded.delete());
        // delete clears the id back to 0 as well as removing the row.
        assertEquals(0, loaded.getId());
        assertEquals(0, SQLite.selectCountOf().from(BookList.class).count());
    }

    @Test
    public void aSecondBookWithTheSamePathReplacesTheFirst() {
        book("Old", "/sdcard/same.txt").save();
        // Both books share a path, and the second save leaves one row carrying the newer name.
        book("New", "/sdcard/same.txt").save();

        List<BookList> books = SQLite.select().from(BookList.class).queryList();
        assertEquals(1, books.size());
        assertEquals("New", books.get(0).getBookname());
    }

    @Test
    public void bookmarksAreClearedByPathOnly() {
        // Two marks go on /a.txt and one on /b.txt; deleting by /a.txt removes both of its marks
        // and leaves the other.
        for (String path : new String[]{"/a.txt", "/a.txt", "/b.txt"}) {
            BookMark mark = new BookMark();
            mark.setBookpath(path);
            mark.setText("line");
            mark.save();
        }

        SQLite.delete(BookMark.class).where(BookMarkAdapter.BOOKPATH.eq("/a.txt")).execute();

        List<BookMark> left = SQLite.select().from(BookMark.class).queryList();
        assertEquals(1, left.size());
        assertEquals("/b.txt", left.get(0).getBookpath());
    }

    @Test
    public void readProgressKeepsItsColumnPairingAndOneRowPerTitle() {
        ReadProgress progress = new ReadProgress();
        progress.setTitle("book-42");
        progress.setChapterIndex(3);
        progress.setPageIndex(12);
        progress.save();
        // The generated key lands in bookId, the column `id`.
        assertTrue(progress.getBookId() > 0);

        // A fresh object with the same title sets only the chapter. The checks below show the
        // first row was replaced whole: the page index falls back to 0 rather than keeping 12.
        ReadProgress again = new ReadProgress();
        again.setTitle("book-42");
        again.setChapterIndex(5);
        again.save();

        List<ReadProgress> rows = SQLite.select().from(ReadProgress.class)
                .where(BookWatchRecordAdapter.bookIdProperty.eq("book-42")).queryList();
        assertEquals(1, rows.size());
        assertEquals(5, rows.get(0).getChapterIndex());
        assertEquals(0, rows.get(0).getPageIndex());
    }

    @Test
    public void aPlayedVideoIsRecordedOnceAndFoundByItsId() throws Exception {
        VideoRecordModel.saveRecord("v1", 77);
        // A second save for v1 leaves one row, holding the later fromSource of 80.
        VideoRecordModel.saveRecord("v1", 80);
        assertEquals(80, awaitRecord("v1").getFromSource());
        assertEquals(1, SQLite.select().from(VideoRecordModel.class).queryList().size());

        // An id that was never saved still gets an answer, and the answer is null.
        assertNull(awaitRecord("never-played"));
    }

    @Test
    public void seeAgainListsEachShownItemOnceNewestFirstAndIsCleared() throws Exception {
        FeedSeeAgainRecord.save("a", "video", 4);
        // The sleeps keep the three saves apart in time for the newest-first order checked below.
        Thread.sleep(5);
        FeedSeeAgainRecord.save("b", "article", 1);
        Thread.sleep(5);
        // Saving a again replaces its row and moves it to the front. Three saves leave two rows:
        // a's row shows the boVideo save as mediaType 11 and uiType 5, and b's article save shows
        // as mediaType 5.
        FeedSeeAgainRecord.save("a", "boVideo", 5);

        List<FeedSeeAgainRecord> records = FeedSeeAgainRecord.queryAll();
        assertEquals(2, records.size());
        assertEquals("a", records.get(0).getVideoId());
        assertEquals(11, records.get(0).getMediaType());
        assertEquals(5, records.get(0).getUiType());
        assertEquals(5, records.get(1).getMediaType());

        // Deleting every row leaves queryAll empty rather than null.
        SQLite.delete(FeedSeeAgainRecord.class).execute();
        assertTrue(FeedSeeAgainRecord.queryAll().isEmpty());
    }

    @Test
    public void anArticleKeepsItsReadStateAndScrollOffset() {
        // An unknown id reads as position 0 and has no record.
        assertEquals(0, MediaDatabaseHelper.getReadPosition("m1"));
        assertNull(MediaDatabaseHelper.queryByMediaId("m1"));

        MediaDatabaseHelper.updateReadState("m1", "261");
        // The position is kept as given, negative included, and the null middle argument does not
        // stop the save.
        MediaDatabaseHelper.saveReadPosition("m1", null, -340);

        assertEquals(-340, MediaDatabaseHelper.getReadPosition("m1"));
        // The record that holds the position also carries the read state 1 and the category id set
        // by updateReadState.
        assertEquals(1, MediaDatabaseHelper.queryByMediaId("m1").getReadState());
        assertEquals("261", MediaDatabaseHelper.queryByMediaId("m1").getCateId());
    }

    /** Runs queryRecord and waits for its answer on the main thread. */
    private static VideoRecordModel awaitRecord(String videoId) throws InterruptedException {
        // The listener runs inside an anonymous class, so the answer and the flag sit in holders
        // it can write to.
        final AtomicReference<VideoRecordModel> answer = new AtomicReference<>();
        final boolean[] answered = {false};
        VideoRecordModel.queryRecord(videoId, new VideoRecordModel.RecordListener() {
            @Override
            public void onRecordUpdate(VideoRecordModel videoRecordModel) {
                answer.set(videoRecordModel);
                answered[0] = true;
            }
        });
        // Up to 200 rounds of 10 ms, about two seconds, each running whatever the main looper has
        // queued so the listener can be called.
        for (int i = 0; i < 200 && !answered[0]; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // Failing here, rather than returning null, keeps a missing answer from being taken for an
        // unknown id.
        assertTrue("no answer from queryRecord", answered[0]);
        return answer.get();
    }
}
