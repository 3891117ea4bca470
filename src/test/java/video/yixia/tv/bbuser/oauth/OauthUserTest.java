/*
 * Checks that OauthUser.fromJson reads platform user JSON from a string or a JSONObject and gives
 * null for failed answers.
 */
package video.yixia.tv.bbuser.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The platform's user info read into what the app's third-party login sends. */
@RunWith(RobolectricTestRunner.class)
public class OauthUserTest {

    @Test
    public void weiboAndQqUsersAreReadAndFailedAnswersGiveNoUser() throws Exception {
        // Weibo fields idstr, screen_name and profile_image_url give the open id, name and icon.
        OauthUser weibo = OauthUser.fromJson("{\"idstr\":\"123\",\"screen_name\":\"Ann\","
                + "\"profile_image_url\":\"http://127.0.0.1/s.jpg\",\"city\":\"11\"}");
        // The login type comes back as the platform type, and the access token as the auth code.
        weibo.setLoginType(3);
        weibo.setAccessToken("tok");
        assertEquals("123", weibo.getOpenId());
        assertEquals("Ann", weibo.getName());
        assertEquals("http://127.0.0.1/s.jpg", weibo.getIcon());
        assertEquals(3, weibo.getPlatformType());
        assertEquals("tok", weibo.getAuthCode());

        // QQ's answer, with ret 0, nickname and figureurl_qq_1, gives the nickname and user icon.
        OauthUser qq = OauthUser.fromJson(new JSONObject("{\"ret\":0,\"nickname\":\"Bo\","
                + "\"figureurl_qq_1\":\"http://127.0.0.1/q1.jpg\"}"));
        assertEquals("Bo", qq.getNickName());
        assertEquals("http://127.0.0.1/q1.jpg", qq.getUserIcon());

        // A nonzero ret, text that isn't JSON, and an error object each give null.
        assertNull(OauthUser.fromJson(new JSONObject("{\"ret\":100030,\"msg\":\"no auth\"}")));
        assertNull(OauthUser.fromJson("not json"));
        assertNull(OauthUser.fromJson("{\"error\":\"expired\"}"));
    }
}
