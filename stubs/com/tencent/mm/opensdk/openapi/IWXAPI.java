/*
 * Stand-in for the WeChat open SDK, which can't be had: WeChat is never installed here, so
 * isWXAppInstalled answers false and sendReq sends nothing and answers false. Called members only.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);
}
