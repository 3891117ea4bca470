package com.kg.v1.video_manager;

import com.kg.v1.index.base.BasePageFragmentV3;

import java.util.Map;

import app.api.UrlConfig;
import video.yixia.tv.bbuser.extra.KgUserInfo;

/**
 * One tab of the video manager: the logged-in user's own uploads of one state (the tab's
 * PageDataModel cateId: all, published, not passed), loaded as a feed page from the uploads list.
 */
public class UserChannelVideoManageSubFragment extends BasePageFragmentV3 {

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = super.getRequestParams();
        params.put("desUserId", KgUserInfo.getInstance().getUserId());
        return params;
    }

    @Override
    public String getRequestUri() {
        return UrlConfig.VideoApiUrls.UpListUrl;
    }
}
