/*
 * Stand-in for the WeChat open SDK, which can't be had: WeChat is never installed here, so
 * isWXAppInstalled answers false and sendReq sends nothing and answers false. Called members only.
 */
package com.tencent.mm.opensdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {

    public String text;
}
