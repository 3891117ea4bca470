package com.daldevik.simpleplayer;

/**
 * Desc : 检查器
 * 主要检查某个东西是否可用或者状态
 */


public interface Checkable {

    /**
     * Implementations report whether the checked thing can currently be used.
     */
    boolean isAvailable();
}
