package tv.yixia.component;

import java.io.File;

/**
 * Told on the main thread when ImageCompressor starts, and what it wrote or why it failed.
 */
public interface CompressCallback {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
