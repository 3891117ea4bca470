/*
 * Retrofit declarations of the topic and play-list endpoints. Each method returns a Call that does
 * nothing until the caller executes or enqueues it. Most send form-encoded fields, while the two
 * unbind calls and the cover upload config send a JSON body that the caller builds. Paths are
 * relative to the base URL of the Retrofit instance that creates this service.
 */
package com.yixia.plugin.tools.api.topic;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The topic and play-list requests of the app's server (ApiClient2): the user's topics, a topic's
 * play list, binding and unbinding videos, creating play lists and saving uploaded covers.
 */
public interface TopicService {
    @FormUrlEncoded
    @POST("topic/list/user")
    Call<TopicListResult> getListByUser(@Field("userId") String userId, @Field("page") int page,
                                        @Field("pageSize") int pageSize);

    /**
     * Pages through the list by a starting play id and a count, not by a page number.
     */
    @FormUrlEncoded
    @POST("topic/playlist/list")
    Call<TopicPlayListResult> getPlayListByTopic(@Field("userId") String userId, @Field("topicId") String topicId,
                                                 @Field("startPlayId") int startPlayId,
                                                 @Field("numberPerPage") int numberPerPage);

    /**
     * All four ids travel as strings in the form body.
     */
    @FormUrlEncoded
    @POST("topic/media/bind")
    Call<TopicBindResult> bindMediaNew(@Field("ugcId") String ugcId, @Field("type") String type,
                                       @Field("videoId") String videoId, @Field("topicId") String topicId);

    /**
     * The keys of the JSON body are left to the caller; both unbind calls share TopicUnbindResult.
     */
    @POST("topic/media/unbind")
    Call<TopicUnbindResult> unbindTopicVideo(@Body JsonObject body);

    @POST("topic/playlist/media/unbind")
    Call<TopicUnbindResult> unbindPlayListVideo(@Body JsonObject body);

    @FormUrlEncoded
    @POST("topic/playlist/add")
    Call<TopicPlayListAddResult> createPlayList(@Field("userId") String userId, @Field("name") String name,
                                                @Field("desc") String desc);

    /**
     * Returns the per-file keys and tokens for a cover upload; saveUploadResult is the call that
     * records an uploaded cover's url.
     */
    @POST("topic/cover/upload/config")
    Call<UploadConfigResult> getCoverUploadConfig(@Body JsonObject body);

    @FormUrlEncoded
    @POST("topic/add")
    Call<TopicAddResult> saveUploadResult(@Field("userId") String userId, @Field("url") String url,
                                          @Field("id") String id, @Field("uploadFrom") String uploadFrom);
}
