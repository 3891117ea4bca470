/*
 * Tests the upload error paths: the refusals of UploadTaskManager.startTask, and a FileUploadTask
 * whose upload a local server rejects. The second test builds a Qiniu UploadManager whose fixed
 * zone points at the local server, runs the task directly on the test thread and checks that the
 * callback reported a failure carrying the server's message.
 */
package upload.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.yixia.upload.entities.VSUploadEntityImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import testsupport.LocalServer;
import upload.UploadErrorCodes;
import yixia.lib.core.exception.CodeException;

@RunWith(RobolectricTestRunner.class)
public class UploadTaskManagerTest {

    @Test
    public void startTaskRefusesAnEmptyIdAnUnknownIdAndAnUninitialisedManager() {
        UploadTaskManager manager = new UploadTaskManager();
        // An empty id fails first, with 102, before the id is looked up.
        assertEquals(102, manager.startTask("", "t", "k", null).getError().getCode());
        // An id that has not been added fails with 1003.
        assertEquals(1003, manager.startTask("v1", "t", "k", null).getError().getCode());
        manager.addEntity(new VSUploadEntityImpl("v1", "/nope"));
        // Once the entity is added the id is known, but the manager was never initialised, which
        // gives 1005.
        assertEquals(1005, manager.startTask("v1", "t", "k", null).getError().getCode());
        // Adding a null entity is refused.
        assertFalse(manager.addEntity(null).isSuccess());
    }

    @Test
    public void aRejectedUploadIsReportedAsAServerError() throws Exception {
        // Every request gets a 401 with an error JSON, so the upload can only fail.
        LocalServer server = LocalServer.start(request -> LocalServer.reply(401, "{\"error\":\"bad token\"}"));
        try {
            // A 1000-byte temp file gives the task something real to upload.
            File file = File.createTempFile("upload", ".bin");
            FileOutputStream out = new FileOutputStream(file);
            out.write(new byte[1000]);
            out.close();
            // A FixedZone holding the server's URL sends the upload to 127.0.0.1.
            UploadManager uploadManager = new UploadManager(new Configuration.Builder()
                    .zone(new FixedZone(new String[]{server.url("/")}))
                    .build());
            AtomicReference<CodeException> failed = new AtomicReference<>();
            AtomicReference<String> done = new AtomicReference<>();
            // run is called directly, and the asserts read the references right after it returns,
            // relying on the callback having fired inside it.
            new FileUploadTask(uploadManager, new VSUploadEntityImpl("v1", file.getPath()),
                    new HashMap<String, String>(), null, "token", "key", 1, null, new UploadCallback() {
                @Override
                public void onProgress(String id, double percent) {
                }

                @Override
                public void onSuccess(String id, String key) {
                    done.set(id);
                }

                @Override
                public void onFailed(String id, CodeException error) {
                    failed.set(error);
                }
            }).run();
            assertNull(done.get());
            // The 401 rejection is reported as ERROR_SERVER, with the JSON error text as the
            // message.
            assertEquals(UploadErrorCodes.ERROR_SERVER, failed.get().getCode());
            assertEquals("bad token", failed.get().getMessage());
        } finally {
            server.stop();
        }
    }
}
