package com.yixia.publish;

/**
 * The publish component's settings: the key appended to a request's body before it is signed.
 */
public class PublishConfig {

    private static final PublishConfig INSTANCE = new PublishConfig();

    private String uploadKey;

    public static PublishConfig getInstance() {
        return INSTANCE;
    }

    public String getUploadKey() {
        return uploadKey;
    }
}
