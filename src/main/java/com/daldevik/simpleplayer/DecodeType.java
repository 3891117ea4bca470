package com.daldevik.simpleplayer;

/**
 * Which decoder plays a video: the system's MediaPlayer or a software decoder.
 */
public enum DecodeType {
    System,
    Soft
}
