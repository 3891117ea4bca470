/*
 * Fetches a user's home-page info with the user id as the only request parameter. The response is
 * parsed into a BbUserInfoWrapper.
 */
package com.kg.v1.mine.presenters;

import android.content.Context;
import android.support.annotation.NonNull;

import app.api.UrlConfig.VideoApiUrls;
import app.feed.FeedCardParser;

import com.mirovex.v3.model.BbUserInfoWrapper;
import com.kg.v1.friends.user.base.SimpleListDataPresent;

import java.util.HashMap;
import java.util.Map;

import tv.yixia.component.third.net.model.NetResponse;

public class UserDataPresent extends SimpleListDataPresent<BbUserInfoWrapper> {
    private String userId;

    public UserDataPresent(Context context, SimpleListDataPresent.ListDataCallback iListDataCallback) {
        super(context, iListDataCallback);
    }

    /**
     * Should be called before a request is built; otherwise getParams sends a null userId value.
     */
    public void setUserId(String user_Id) {
        this.userId = user_Id;
    }

    @Override
    public SimpleListDataPresent.ListRequest createRequest() {
        return new SimpleListDataPresent.ListRequest() {
            public Object convertResponse(NetResponse netResponse) {
                // Delegates to parseResponse, so an incomplete payload reaches the list callback
                // as null.
                return parseResponse(netResponse);
            }

            @NonNull
            @Override
            public Map<String, Object> getParams() {
                Map<String, Object> params = new HashMap<>() ;
                params.put("userId", userId);
                return   params;
            }

            @NonNull
            @Override
            public String getUrl() {
                return VideoApiUrls.UserHomeUrl;
            }

            public BbUserInfoWrapper parseResponse(NetResponse<String> response) {
                BbUserInfoWrapper wrapper = FeedCardParser.parseUserInfoWrapper(response.getBody());
                // A wrapper counts as valid only if the media relation, the basic details and
                // their nested details are all present; otherwise null is returned.
                if (wrapper == null || wrapper.getBbMediaRelation() == null
                        || wrapper.getBbMediaUserBasicDetails() == null
                        || wrapper.getBbMediaUserBasicDetails().getDetails() == null) {
                    return null;
                }
                return wrapper;
            }
        };
    }
}
