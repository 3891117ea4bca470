/*
 * Stand-in for the WeChat open SDK, which can't be had: WeChat is never installed here, so
 * isWXAppInstalled answers false and sendReq sends nothing and answers false. Called members only.
 */
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {

    /** What a message carries: text, an image, a video, a web page or a mini program. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
