/*
 * Stand-in for the WeChat open SDK, which can't be had: WeChat is never installed here, so
 * isWXAppInstalled answers false and sendReq sends nothing and answers false. Called members only.
 */
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {

    public String imagePath;

    public WXImageObject() {
    }

    /** The stand-in sends nothing, so the bitmap is not kept. */
    public WXImageObject(Bitmap bitmap) {
    }
}
