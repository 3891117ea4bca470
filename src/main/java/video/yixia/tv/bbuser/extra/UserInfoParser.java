/*
 * Moves user-account data between server JSON, the in-memory KgUserInfo singleton and a JSON copy
 * kept in ConfigManager under "kgUserPrimitiveData". Full responses go through parseUserInfoData,
 * which deserializes them into ServerDataResult<UserData2> and copies each present section into
 * KgUserInfo. Unless justParseData is set, it also stores the tokens and the raw or merged JSON.
 * parseUpdateUserInfo reads a differently shaped response with org.json, fills the same KgUserInfo
 * fields and then calls saveUserInfo. saveUserInfo rebuilds the profile from KgUserInfo on top of
 * the stored copy and writes it back. saveUserInfo returns early unless a stored copy with code
 * "A0000" exists, so a full response must have been saved first.
 */
package video.yixia.tv.bbuser.extra;

import android.content.Context;
import android.text.TextUtils;

import com.mirovex.v1.model.ServerDataResult;
import com.mirovex.v3.model.media.UserStat;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.lang.reflect.Type;

import tv.yixia.component.third.net.utils.GsonWrapper;

import video.yixia.tv.bbuser.UserStatisticTracker;
import video.yixia.tv.lab.logger.DebugLog;

import config.ConfigManager;

/**
 * Holds only static methods; all state lives in KgUserInfo and ConfigManager.
 */
public class UserInfoParser {

    /**
     * At app start: the user of the last login, kept as "kgUserPrimitiveData", is read back into
     * memory (nothing is saved again), so a login outlives the process. Without it the user stays
     * logged out.
     */
    public static void parse(Context context) {
        String saved = ConfigManager.getInstance().getString("kgUserPrimitiveData", null);
        if (!TextUtils.isEmpty(saved)) {
            parseUserInfoData(saved, true);
        }
        // Marked initialized whether or not a stored copy existed or parsed, so a logged-out start
        // still completes initialization.
        KgUserInfo.getInstance().setInitialized();
    }

    /**
     * Entry point for a fresh server response: justParseData is false, so tokens and JSON are
     * persisted.
     */
    public static void parseUserInfo(JSONObject jo) {
        parseUserInfoFromJson(jo, false);
    }

    /**
     * "A0000" is the only success code. Any other code, or success with no data, records code and
     * message through setBindPhone and setBindEmail and clears verified, leaving all other
     * KgUserInfo values as they were. With justParseData true nothing is written to ConfigManager
     * and no tracking is sent.
     */
    public static void parseUserInfoData(String jo, boolean justParseData) {
        if (TextUtils.isEmpty(jo)) {
            return;
        }
        if (DebugLog.isDebug()) {
            DebugLog.e("UserInfo", "justParseData=" + justParseData);
            DebugLog.e("UserInfo", "parseUserInfo=" + jo);
        }
        ServerDataResult<UserData2> response = parseUserResponse(jo);
        // Unparseable JSON gives null, and the method returns without touching KgUserInfo, not
        // even the verified flag.
        if (response == null) {
            return;
        }
        KgUserInfo userInfo = KgUserInfo.getInstance();
        if (TextUtils.equals(response.getCode(), "A0000")) {
            UserData2 userData2 = response.getData();
            if (userData2 == null) {
                userInfo.setBindPhone(response.getCode());
                userInfo.setBindEmail(response.getMsg());
                userInfo.setVerified(false);
                return;
            }
            // True only when the operate block came from the stored copy; it decides below whether
            // the merged object or the raw input string is saved.
            boolean usedPrimitive = false;
            // An empty or missing token keeps the previous one both in memory and in storage.
            if (!TextUtils.isEmpty(userData2.getToken())) {
                userInfo.setToken(userData2.getToken());
                if (!justParseData) {
                    ConfigManager.getInstance().putString("kgUserToken", userData2.getToken());
                }
            }

            UserData2.ProfileInfo user = userData2.getUser();
            // Each section is copied only when present, so an absent section leaves the values
            // already in KgUserInfo in place.
            if (user != null) {
                UserData2.BasicInfo basic = user.getBasic();
                if (basic != null) {
                    userInfo.setUserId(basic.getUserId());
                    userInfo.setNickName(basic.getNickName());
                    userInfo.setUserIcon(basic.getUserIcon());
                    userInfo.setSignature(basic.getSignature());
                    userInfo.setFacebookId(basic.getSex());
                    userInfo.setLevelName(basic.getBirthday());
                }
                UserData2.YoungerInfo youngerInfo = user.getYounger();
                if (youngerInfo != null) {
                    userInfo.setPhoneNumber(youngerInfo.getPwd());
                    userInfo.setCertLevel(youngerInfo.getStatus());
                    userInfo.setCertType(youngerInfo.getDuration());
                }
                UserStat stats = user.getStats();
                // Counts go into both setters and public extraValue fields; saveUserInfo reads the
                // same extraValue numbers back into a new UserStat, so the pairing of each stats
                // field with its number must be the same in both methods.
                if (stats != null) {
                    userInfo.setFollowCount(stats.getFavoriteNum());
                    userInfo.setShareCount(stats.getUpNum());
                    userInfo.setLikeCount(stats.getFollowerNum());
                    userInfo.setFansCount(stats.getFollowNum());
                    userInfo.setVideoCount(stats.getVideoNum());
                    userInfo.setPlayCount(stats.getVideoNumOwn());
                    userInfo.setStatus(stats.getSubscribeNum());
                    userInfo.setCommentCount(stats.getHeatNum());
                    userInfo.extraValue7 = stats.channelBozhiNum;
                    userInfo.extraValue3 = stats.channelBozhiYdNum;
                    userInfo.extraValue1 = stats.channelFansNum;
                    userInfo.extraValue5 = stats.channelFansYdNum;
                    userInfo.extraValue9 = stats.channelMoneyCurrNum;
                    userInfo.extraValue10 = stats.channelMoneyNum;
                    userInfo.extraValue8 = stats.channelProfitNum;
                    userInfo.extraValue2 = stats.channelProfitYdNum;
                    userInfo.extraValue6 = stats.channelVisitNum;
                    userInfo.extraValue4 = stats.channelVisitYdNum;
                    userInfo.extraValue15 = stats.mediaCommentNum;
                    userInfo.extraValue13 = stats.mediaExpoNum;
                    userInfo.extraValue11 = stats.mediaExpoYDNum;
                    userInfo.extraValue14 = stats.mediaPlayNum;
                    userInfo.extraValue11 = stats.mediaExpoYDNum;
                    userInfo.extraValue12 = stats.mediaPlayYDNum;
                    userInfo.status = stats.subscribeNum;
                    userInfo.stats = stats;
                }

                UserData2.PrivateInfo pvt = user.getPvt();
                if (pvt != null) {
                    userInfo.setBio(pvt.getPhone());
                    // A valid phone number in the private info marks the phone as bound.
                    userInfo.setSubscribed(PasswordValidator.isPhoneNumber(pvt.getPhone()));
                    userInfo.setLocation(pvt.getInviteCode());
                    userInfo.setTwitterId(pvt.getIdCard());
                    userInfo.setAppleId(pvt.getRealName());
                }

                UserData2.ExtInfo ext = user.getExt();
                if (ext != null) {
                    userInfo.setGoogleId(ext.getInterest());
                }

                UserData2.BindingInfo bindings = user.getBinding();
                // Flags are only ever set to true here; a missing provider or a different source
                // leaves the flag and nick name at their earlier values.
                if (bindings != null) {
                    UserData2.BindingAccount qq = bindings.getQq();
                    // Example: qq with source 2 and nickName "a" sets muted true and weiboUid "a";
                    // qq with source 3 changes nothing.
                    if (qq != null && qq.getSource() == 2) {
                        userInfo.setMuted(true);
                        userInfo.setWeiboUid(qq.getNickName());
                    }
                    UserData2.BindingAccount weibo = bindings.getWeibo();
                    if (weibo != null && weibo.getSource() == 3) {
                        userInfo.setBanned(true);
                        userInfo.setQqId(weibo.getNickName());
                    }
                    UserData2.BindingAccount wechat = bindings.getWechat();
                    if (wechat != null && wechat.getSource() == 1) {
                        userInfo.setBlocked(true);
                        userInfo.setWechatId(wechat.getNickName());
                    }
                }
            }
            // 返回数据中没有 operate 字段时，从之前保存的 json 备份中取出，保存时一并写回
            UserData2.OperateInfo operateInfo = userData2.getOperate();
            // The stored copy supplies operate only if it parses, has code "A0000", has data and
            // contains an operate block; otherwise register type and VIP level keep their earlier
            // values.
            if (operateInfo == null) {
                String oldKgUserData = ConfigManager.getInstance().getString("kgUserPrimitiveData", null);
                if (oldKgUserData != null) {
                    ServerDataResult<UserData2> oldServerDataResult = parseUserResponse(oldKgUserData);
                    if (oldServerDataResult != null && TextUtils.equals(oldServerDataResult.getCode(), "A0000")) {
                        if (oldServerDataResult.getData() != null) {
                            operateInfo = oldServerDataResult.getData().getOperate();
                            if (operateInfo != null) {
                                // Put into the new response object so the JSON serialized and
                                // saved below carries the operate block forward.
                                userData2.setOperate(operateInfo);
                                usedPrimitive = true;
                            }
                        }
                    }

                }
            }
            if (operateInfo != null) {
                userInfo.setRegisterType(operateInfo.getPassword());
                userInfo.setVipLevel(operateInfo.getRegister());
            }

            UserData2.KdPluginInfo plugin = userData2.getKdPlugin();
            if (plugin != null) {
                String kdToken = plugin.getKdToken();
                if (!TextUtils.isEmpty(kdToken)) {
                    userInfo.setAccessKey(kdToken);
                    if (!justParseData) {
                        ConfigManager.getInstance().putString("kdUserToken", kdToken);
                    }
                }
                // kdUserId is kept in memory only; it comes back after a restart only through the
                // stored JSON.
                String kdUserId = plugin.getKdUserId();
                if (!TextUtils.isEmpty(kdUserId)) {
                    userInfo.setRefreshKey(kdUserId);
                }
            }

            // Read after operate is applied, so the level reflects this response's register value
            // or the stored one; a value of 1 sends register-success tracking with the response
            // message.
            if (userInfo.getVipLevel() == 1) {
                if (!justParseData) {
                    UserStatisticTracker.trackRegisterSuccess(response.getMsg());
                }
            }
            if (!justParseData) {
                // With a merged operate block the object is re-serialized; if that fails or yields
                // an empty string, the old stored copy stays. Otherwise the raw input string is
                // stored unchanged.
                if(usedPrimitive) {
                    String mergedJson = serializeUserResponse(response);
                    if(!TextUtils.isEmpty(mergedJson)) {
                        ConfigManager.getInstance().putString("kgUserPrimitiveData", mergedJson);
                    }
                } else {
                    ConfigManager.getInstance().putString("kgUserPrimitiveData", jo);
                }
            }
            // On success, verified, code and message are set only after all fields are copied.
            userInfo.setVerified(true);
            userInfo.setBindPhone(response.getCode());
            userInfo.setBindEmail(response.getMsg());
        } else {
            userInfo.setBindPhone(response.getCode());
            userInfo.setBindEmail(response.getMsg());
            userInfo.setVerified(false);
        }

    }

    private static ServerDataResult<UserData2> parseUserResponse(String jo) {
        ServerDataResult<UserData2> dataResult = null;
        try {
            // The TypeToken subclass keeps the generic type, so Gson builds UserData2 for data
            // instead of a generic map.
            Type type = new TypeToken<ServerDataResult<UserData2>>() {
            }.getType();
            // Every Throwable is swallowed, so malformed JSON simply makes this method return
            // null; each caller checks for null.
            dataResult = GsonWrapper.buildGson().fromJson(jo, type);
        } catch (Throwable e) {

        }
        return dataResult;
    }

    /**
     * Mirror of parseUserResponse: returns null if serialization throws, and callers check the
     * result with TextUtils.isEmpty before storing it.
     */
    public static String serializeUserResponse(ServerDataResult<UserData2> data) {
        String dataResult = null;
        try {
            Type type = new TypeToken<ServerDataResult<UserData2>>() {
            }.getType();
            dataResult = GsonWrapper.buildGson().toJson(data, type);
        } catch (Throwable e) {

        }
        return dataResult;
    }

    public static void parseUserInfoFromJson(JSONObject jo, boolean justParseData) {

        if (jo == null) {
            return;
        }
        // The object is turned back into text so both entry points share one Gson path; a null
        // object is ignored.
        parseUserInfoData(jo.toString(), justParseData);
    }

    /**
     * Handles a response shaped as data.token, data.kdToken, data.kdUserId and data.info, read
     * with org.json instead of UserData2. Tokens are persisted right away here, with no
     * justParseData switch.
     */
    public static void parseUpdateUserInfo(JSONObject jo) {
        if (DebugLog.isDebug()) {
            DebugLog.i("UserParseUtils", "parseUpdateUserInfo = " + jo);
        }
        // A null object changes nothing, not even the verified flag; otherwise code and message
        // are recorded before the success check.
        if (jo != null) {
            String code = jo.optString("code");
            String msg = jo.optString("msg");
            KgUserInfo userInfo = KgUserInfo.getInstance();
            userInfo.setBindPhone(code);
            userInfo.setBindEmail(msg);
            if ("A0000".equals(code)) {
                JSONObject data = jo.optJSONObject("data");
                if (data != null) {
                    String token = data.optString("token");
                    if (!TextUtils.isEmpty(token)) {
                        userInfo.setToken(token);
                        ConfigManager.getInstance().putString("kgUserToken", token);
                    }
                    String kdToken = data.optString("kdToken");
                    if (!TextUtils.isEmpty(kdToken)) {
                        userInfo.setAccessKey(kdToken);
                        ConfigManager.getInstance().putString("kdUserToken", kdToken);
                    }
                    String kdUserId = data.optString("kdUserId");
                    if (!TextUtils.isEmpty(kdUserId)) {
                        userInfo.setRefreshKey(kdUserId);
                    }
                    JSONObject info = data.optJSONObject("info");
                    if (info != null) {
                        userInfo.setVerified(true);
                        // optString returns an empty string for a missing key and optInt returns
                        // 0, so absent values overwrite earlier ones instead of keeping them.
                        userInfo.setUserId(info.optString("userId"));
                        String bio = info.optString("phone");
                        userInfo.setBio(bio);
                        // A valid phone number marks the phone as bound.
                        userInfo.setSubscribed(PasswordValidator.isPhoneNumber(bio));
                        userInfo.setNickName(info.optString("nickName"));
                        userInfo.setUserIcon(info.optString("userIcon"));
                        userInfo.setSignature(info.optString("signature"));
                        // inviteCode is the one string written only when non-empty, so a missing
                        // key keeps the previous value.
                        if (!TextUtils.isEmpty(info.optString("inviteCode"))) {
                            userInfo.setLocation(info.optString("inviteCode"));
                        }
                        userInfo.setFollowCount(info.optInt("favoriteNum"));
                        userInfo.setShareCount(info.optInt("upNum"));
                        userInfo.setLikeCount(info.optInt("followerNum"));
                        userInfo.setFansCount(info.optInt("followNum"));
                        userInfo.setVideoCount(info.optInt("videoNum"));
                        userInfo.setFacebookId(info.optString("sex"));
                        userInfo.setLevelName(info.optString("birthday"));
                        // IDCard is read from info first and overwritten from info.private when
                        // that object exists; realName and interest change only in that case,
                        // defaulting to an empty string.
                        userInfo.setTwitterId(info.optString("IDCard"));
                        JSONObject privateInfo = info.optJSONObject("private");
                        if (privateInfo != null) {
                            userInfo.setTwitterId(privateInfo.optString("IDCard"));
                            userInfo.setAppleId(privateInfo.optString("realName", ""));
                            userInfo.setGoogleId(privateInfo.optString("interest", ""));
                        }
                        //添加绑定字段默认值
                        userInfo.setMuted(false);
                        userInfo.setBanned(false);
                        userInfo.setBlocked(false);
                        userInfo.setWeiboUid(null);//qqbinding
                        userInfo.setQqId(null);//weibobinding
                        userInfo.setWechatId(null);

                        // Since the flags were just cleared, a missing provider or another source
                        // ends up unbound; for example wechat with source 2 leaves blocked false
                        // and wechatId null.
                        JSONObject binding = info.optJSONObject("binding");
                        if (binding != null) {
                            JSONObject qq = binding.optJSONObject("qq");
                            if (qq != null && qq.optInt("source") == 2) {
                                userInfo.setMuted(true);
                                userInfo.setWeiboUid(qq.optString("nickName"));//qqbinding
                            }
                            JSONObject weibo = binding.optJSONObject("weibo");
                            if (weibo != null && weibo.optInt("source") == 3) {
                                userInfo.setBanned(true);
                                userInfo.setQqId(weibo.optString("nickName"));//weibobinding
                            }
                            JSONObject wechat = binding.optJSONObject("wechat");
                            if (wechat != null && wechat.optInt("source") == 1) {
                                userInfo.setBlocked(true);
                                userInfo.setWechatId(wechat.optString("nickName"));
                            }
                        }
                        JSONObject notice = info.optJSONObject("younger");
                        if (notice != null) {
                            // The three values are read from the "younger" object.
                            userInfo.setCertType(notice.optInt("duration"));
                            userInfo.setCertLevel(notice.optInt("status"));
                            userInfo.setPhoneNumber(notice.optString("pwd"));
                        }

                        //远程账户数据
                        saveUserInfo(userInfo, true);
                    } else {
                        // No info object means verified is false, even though tokens may already
                        // have been updated and stored above.
                        userInfo.setVerified(false);
                    }
                } else {
                    userInfo.setVerified(false);
                }
            } else {
                userInfo.setVerified(false);
            }
        }
    }

    /**
     * The stored copy supplies everything outside the profile, such as the operate and KdPlugin
     * blocks, while code, message, token and the whole user profile are replaced from KgUserInfo.
     */
    public static void saveUserInfo(KgUserInfo userInfo, boolean saveToDisk) {
        // 没有备份数据，或备份数据反解失败时，不存盘
        String readData = ConfigManager.getInstance().getString("kgUserPrimitiveData", null);
        if (readData == null) {
            return;
        }
        ServerDataResult<UserData2> dataResult = parseUserResponse(readData);
        if (dataResult == null || !TextUtils.equals(dataResult.getCode(), "A0000")) {
            return;
        }
        // Code and message come from the last values set through setBindPhone and setBindEmail; a
        // stored code other than "A0000" makes the startup parse treat the copy as a failure.
        dataResult.setCode(userInfo.getBindPhone());
        dataResult.setMsg(userInfo.getBindEmail());
        UserData2 userData = dataResult.getData();
        userData.setToken(userInfo.getToken());

        // A fresh ProfileInfo replaces the stored one, so profile values not copied from
        // KgUserInfo below are not carried into the written JSON.
        UserData2.ProfileInfo profileInfo = new UserData2.ProfileInfo();
        UserData2.BasicInfo base = new UserData2.BasicInfo();
        base.setUserId(userInfo.getUserId());
        base.setUserIcon(userInfo.getUserIcon());
        base.setNickName(userInfo.getNickName());
        base.setBirthday(userInfo.getLevelName());
        base.setSex(userInfo.getFacebookId());
        base.setSignature(userInfo.getSignature());
        profileInfo.setBasic(base);

        UserStat userStat = new UserStat();
        userStat.setUserId(userInfo.getUserId());
        userStat.setHeatNum(userInfo.getCommentCount());
        userStat.setVideoNumOwn(userInfo.getPlayCount());
        userStat.setVideoNum(userInfo.getVideoCount());
        userStat.setFavoriteNum(userInfo.getFollowCount());
        userStat.setUpNum(userInfo.getShareCount());
        userStat.setFollowNum(userInfo.getFansCount());
        userStat.setFollowerNum(userInfo.getLikeCount());
        userStat.channelBozhiNum = userInfo.extraValue7;
        userStat.channelBozhiYdNum = userInfo.extraValue3;
        userStat.channelFansNum = userInfo.extraValue1;
        userStat.channelFansYdNum = userInfo.extraValue5;
        userStat.channelMoneyCurrNum = userInfo.extraValue9;
        userStat.channelMoneyNum = userInfo.extraValue10;
        userStat.channelProfitNum = userInfo.extraValue8;
        userStat.channelProfitYdNum = userInfo.extraValue2;
        userStat.channelVisitNum = userInfo.extraValue6;
        userStat.channelVisitYdNum = userInfo.extraValue4;
        userStat.mediaCommentNum = userInfo.extraValue15;
        userStat.mediaExpoNum = userInfo.extraValue13;
        userStat.mediaExpoYDNum = userInfo.extraValue11;
        userStat.mediaPlayNum = userInfo.extraValue14;
        userStat.mediaExpoYDNum = userInfo.extraValue11;
        userStat.mediaPlayYDNum = userInfo.extraValue12;

        userStat.subscribeNum = userInfo.status;
        profileInfo.setStats(userStat);

        // Bindings are written with the same source values the parsers check (qq 2, weibo 3,
        // wechat 1), so re-reading this JSON restores the same flags; an unbound provider is set
        // to null.
        UserData2.BindingInfo bindingInfo = new UserData2.BindingInfo();
        if (userInfo.isMuted()) {
            UserData2.BindingAccount qq = new UserData2.BindingAccount();
            qq.setSource(2);
            qq.setNickName(userInfo.getWeiboUid());
            bindingInfo.setQq(qq);
        } else {
            bindingInfo.setQq(null);
        }
        if (userInfo.isBanned()) {
            UserData2.BindingAccount weibo = new UserData2.BindingAccount();
            weibo.setSource(3);
            weibo.setNickName(userInfo.getQqId());
            bindingInfo.setWeibo(weibo);
        } else {
            bindingInfo.setWeibo(null);
        }
        if (userInfo.isBlocked()) {
            UserData2.BindingAccount wechat = new UserData2.BindingAccount();
            wechat.setSource(1);
            wechat.setNickName(userInfo.getWechatId());
            bindingInfo.setWechat(wechat);
        } else {
            bindingInfo.setWechat(null);
        }
        profileInfo.setBinding(bindingInfo);

        UserData2.ExtInfo extInfo = new UserData2.ExtInfo();
        extInfo.setInterest(userInfo.getGoogleId());
        profileInfo.setExt(extInfo);

        UserData2.YoungerInfo youngerInfo = new UserData2.YoungerInfo();
        youngerInfo.setDuration(userInfo.getCertType());
        youngerInfo.setPwd(userInfo.getPhoneNumber());
        youngerInfo.setStatus(userInfo.getCertLevel());
        profileInfo.setYounger(youngerInfo);

        UserData2.PrivateInfo pvt = new UserData2.PrivateInfo();
        pvt.setIdCard(userInfo.getTwitterId());
        pvt.setInviteCode(userInfo.getLocation());
        pvt.setPhone(userInfo.getBio());
        pvt.setRealName(userInfo.getAppleId());
        profileInfo.setPvt(pvt);

        userData.setUser(profileInfo);

        String writeData = null;
        // Stored only when serialization produced text; otherwise the previous stored copy
        // remains.
        if (saveToDisk) {
            writeData = serializeUserResponse(dataResult);
            if (!TextUtils.isEmpty(writeData)) {
                ConfigManager.getInstance().putString("kgUserPrimitiveData", writeData);
            }
        }
    }

}
