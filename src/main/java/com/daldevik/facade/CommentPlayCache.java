/*
 * Holds one process-wide snapshot of a comment list, with its key and position, plus two one-shot
 * flags and a pending index, so that one screen can hand state to another. store saves a copy of
 * the list under a key. takeComments returns the list only to a caller that presents the same key,
 * and it empties the cache whether or not the key matches. The consume methods read a value and
 * then reset it, so a caller sees each stored flag or index once. clear drops the snapshot and
 * pendingFlag; reset also clears pendingFlagConsumed and pendingIndex.
 */
package com.daldevik.facade;

import android.text.TextUtils;

import com.mirovex.v3.model.comment.CommentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论播放缓存类
 * 
 */
public class CommentPlayCache {

    /**
     * One-shot flag. setPendingFlag sets it, and consumePendingFlag or clear turn it back to
     * false.
     */
    private boolean pendingFlag;

    private boolean pendingFlagConsumed = false;

    private String commentKey;
    private int position;
    private List<CommentBean> comments;

    /**
     * Starts at the Java default of 0 until reset or consumePendingIndex sets it to -1.
     */
    private int pendingIndex;

    private CommentPlayCache() {
    }

    /** 单例管理类 */
    private static class InstanceHolder {
        private static CommentPlayCache instance = new CommentPlayCache();
    }

    /**
     * Returns the instance that InstanceHolder creates when that class loads. The locked null
     * check builds a new one only if the field is found null.
     */
    public static CommentPlayCache getInstance() {
        if (InstanceHolder.instance == null) {
            synchronized (CommentPlayCache.class) {
                if (InstanceHolder.instance == null) {
                    InstanceHolder.instance = new CommentPlayCache();
                }
            }
        }
        return InstanceHolder.instance;
    }

    public void setPendingFlag(boolean pending) {
        this.pendingFlag = pending;
    }

    public void clear() {
        pendingFlag = false;
        comments = null;
        position = -1;
        commentKey = null;
    }

    public void reset() {
        clear();
        pendingFlagConsumed = false;
        pendingIndex = -1;
    }

    /**
     * 获得标志并消费标志
     */
    public boolean consumePendingFlag() {
        boolean pending = false;
        if (pendingFlag) {
            pendingFlag = false;
            pending = true;
        }
        return pending;
    }

    /**
     * Key and position are always overwritten. A null or empty list leaves any earlier snapshot in
     * place. The list is copied, so later changes to the caller's list do not reach the cache.
     */
    public void store(String key, List<CommentBean> comments, int position) {
        this.commentKey = key;
        this.position = position;
        if (comments != null && !comments.isEmpty()) {
            this.comments = new ArrayList<>(comments);
        }
    }

    /**
     * Example: after store("a", list, 5), takeComments("a", out) appends the saved items to out
     * and returns 5, while takeComments("b", out) adds nothing and returns -1. Either call
     * discards the snapshot, so a second call returns -1. out must be non-null whenever the keys
     * match and a list was stored.
     */
    public int takeComments(String key, List<CommentBean> comments) {
        int result = -1;
        if (TextUtils.equals(key, this.commentKey)) {
            if (this.comments != null && !this.comments.isEmpty()) {
                comments.addAll(this.comments);
            }
            result = this.position;
        }
        this.comments = null;
        this.position = -1;
        this.commentKey = null;
        return result;
    }

    /**
     * Returns the last index that was set and resets the field to -1, so a second call without a
     * new setPendingIndex yields -1.
     */
    public int consumePendingIndex() {
        int index = pendingIndex;
        pendingIndex = -1;
        return index;
    }

    public void setPendingIndex(int index) {
        this.pendingIndex = index;
    }

    public boolean consumePendingFlagConsumed() {
        boolean flag = pendingFlagConsumed;
        pendingFlagConsumed = false;
        return flag;
    }

    public void setPendingFlagConsumed(boolean consumed) {
        this.pendingFlagConsumed = consumed;
    }

}
