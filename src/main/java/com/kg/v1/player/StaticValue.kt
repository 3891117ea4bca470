/*
 * Process-wide flag. From Java, its getter is isShowing() and its setter is setVisible().
 */
package com.kg.v1.player

class StaticValue {

    companion object {

        /**
         * 是否需要滚动到评论区
         */
        var needScrollToCommentArea: Boolean = false
            @JvmName("isShowing") get
            @JvmName("setVisible") set
    }
}
