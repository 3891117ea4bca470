/*
 * Carries the details of one card event from a card view to its handler. The constructor hands the
 * CardEvent's ordinal to CardItemHandler and keeps the enum itself. Callers then fill in the list
 * position, comment, flag, index and a free-form payload through the setters, and handlers read
 * them back through the getters. Int fields left unset stay 0 and references left unset stay null.
 */
package com.app.ui.card;

import android.support.annotation.NonNull;

import com.mirovex.v3.model.comment.CommentBean;
import com.pelteno.card.CardItemHandler;
import com.kg.v1.card.view.MainCardView;

public class CardEventParams extends CardItemHandler<MainCardView> {
    public static final String commandName = "cmd_commentDetail";

    public static final int ACTION_VALUE_ONE = 1;
    public static final int ACTION_VALUE_TWO = 2;

    /**
     * -1 << 11 is -2048, and each following code is one less: B is -2049, C is -2050 and D is
     * -2051.
     */
    public static final int ERROR_CODE_A = -1 << 11;
    public static final int ERROR_CODE_B = ERROR_CODE_A - 1;
    public static final int ERROR_CODE_C = ERROR_CODE_B - 1;
    public static final int ERROR_CODE_D = ERROR_CODE_C - 1;

    // 查找评论参数
    private CommentBean comment;
    private int flag;
    private int index;

    private CardEvent event;

    // 列表中位置
    private int position;

    // 自定义数据
    private Object payload;

    public CardEventParams(@NonNull CardEvent event) {
        // The base id is the enum's ordinal, so reordering CardEvent constants changes the id; a
        // null event throws NullPointerException here.
        super(event.ordinal());

        this.event = event;
    }

    public CardEvent getEvent() {
        return event;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public CommentBean getComment() {
        return comment;
    }

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }
}
