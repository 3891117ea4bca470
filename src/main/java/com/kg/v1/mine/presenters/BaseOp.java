/*
 * Contract for dispatching a command with an @Op-annotated operation code; OP_HEART and OP_TAB_FAV
 * share the values 1 and 2 with Companion's update codes.
 */
package com.kg.v1.mine.presenters;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface BaseOp {

  public void dispatch(int cmd, @Op int op);

  public static final int OP_TAB_FAV = 2;

  public static final Companion COMPANION = Companion.instance;
  public static final int OP_HEART = 1;

  @Retention(RetentionPolicy.RUNTIME) public @interface Op {
  }

  public final class Companion {
    public static final int OP_UPDATE_HEART = 1;
    public static final int OP_UPDATE_TAB_FAV = 2;
    static final Companion instance = new Companion();

    private Companion() {

    }
  }
}
