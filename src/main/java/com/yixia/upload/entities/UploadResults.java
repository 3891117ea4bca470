package com.yixia.upload.entities;

import java.util.List;

import yixia.lib.core.exception.CodeException;

public final class UploadResults {

    private UploadResults() {
    }

    public static UploadResult success() {
        return new UploadResult(null, null);
    }

    public static UploadResult success(List<String> ids) {
        return new UploadResult(null, ids);
    }

    /** A null error makes a successful result. */
    public static UploadResult fail(CodeException error) {
        return new UploadResult(error, null);
    }
}
