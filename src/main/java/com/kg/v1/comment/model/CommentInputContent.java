package com.kg.v1.comment.model;

import android.text.TextUtils;

/**
 * What the user typed into the comment input: the text to send. A draft kept while the user signs
 * in is sent only if it is still valid.
 */
public class CommentInputContent {

    private final String content;

    public CommentInputContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    /** A comment holds some text that is not only blanks. */
    public boolean isValid() {
        return !TextUtils.isEmpty(content) && content.trim().length() > 0;
    }
}
