/*
 * Small working replacement for the Qiniu cloud upload SDK's members that this app calls: a form
 * upload (multipart POST of token, key and file) through okhttp to the upload host that the
 * Configuration's zone names, with progress, cancel and retries. No resumable upload.
 */
package com.qiniu.android.storage.persistent;

import java.io.File;
import java.io.IOException;

/**
 * The folder for upload records. This replacement uploads each file whole in one request, so it
 * only makes sure that the folder is there.
 */
public class FileRecorder {

    public FileRecorder(String directory) throws IOException {
        File folder = new File(directory);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create record folder: " + directory);
        }
    }
}
