package com.mirovex.v1.model;

import java.io.Serializable;

/**
 * A red packet entry of a rank list (RedpacketRankData).
 */
public class RedpacketInfo implements Serializable {
    private static final long serialVersionUID = 1L;


    public RedpacketInfo() {
    }

}
