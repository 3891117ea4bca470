package com.kg.v1.mine.presenters;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.Metadata;

@Metadata(k = 1, mv = { 1, 1, 15 }, bv = { 1, 0, 3 }, d1 = { "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0003\bf\u0018\0 \u00062\u00020\u0001:\u0002\u0006\u0007J\u001a\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\b\b\u0001\u0010\u0002\u001a\u00020\u0005H&\u00a8\u0006\b" }, d2 = { "Lcom/kg/v1/mine/presenters/BaseOp;", "", "cmd", "", "op", "", "Companion", "Op", "app_skRelease" })
public abstract interface BaseOp {

  public abstract void dispatch(int cmd, @Op int op);

  public static final int OP_TAB_FAV = 2;

  public static final Companion COMPANION = Companion.instance;
  public static final int OP_HEART = 1;

  @Metadata(k = 1, mv = { 1, 1, 15 }, bv = { 1, 0, 3 }, d1 = { "\0\n\n\u0002\u0018\u0002\n\u0002\u0010\u001b\n\0\b\u0086\u0002\u0018\u00002\u00020\u0001B\0\u00a8\u0006\u0002" }, d2 = { "Lcom/kg/v1/mine/presenters/BaseOp$Op;", "", "app_skRelease" }) @Retention(RetentionPolicy.RUNTIME) public @interface Op {
  }

  @Metadata(k = 1, mv = { 1, 1, 15 }, bv = { 1, 0, 3 }, d1 = { "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0006" }, d2 = { "Lcom/kg/v1/mine/presenters/BaseOp$Companion;", "", "()V", "OP_update_heart", "", "Op_update_tab_Fav", "app_skRelease" }) public final class Companion {
    public static final int OP_UPDATE_HEART = 1;
    public static final int OP_UPDATE_TAB_FAV = 2;
    static final Companion instance = new Companion();

    private Companion() {

    }
  }
}
