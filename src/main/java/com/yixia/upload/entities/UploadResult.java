package com.yixia.upload.entities;

import java.util.List;

import yixia.lib.core.exception.CodeException;

/**
 * The answer of an upload manager's call: it succeeded when it carries no error.
 */
public class UploadResult {

    private final CodeException error;
    private final List<String> ids;

    UploadResult(CodeException error, List<String> ids) {
        this.error = error;
        this.ids = ids;
    }

    public boolean isSuccess() {
        return error == null;
    }

    public CodeException getError() {
        return error;
    }

    /** The ids of the tasks the call acted on, where it names them. */
    public List<String> getIds() {
        return ids;
    }
}
