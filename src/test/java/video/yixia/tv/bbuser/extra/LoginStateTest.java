package video.yixia.tv.bbuser.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appcontext.AppContextHolder;
import testsupport.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class LoginStateTest {

    private static final String LOGIN_ANSWER = "{\"code\":\"A0000\",\"msg\":\"ok\",\"data\":{\"token\":\"t1\","
            + "\"user\":{\"basic\":{\"userId\":\"u1\",\"nickName\":\"nick\"}}}}";

    @Test
    public void aLoginOutlivesARestartUntilLogout() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        KgUserInfo user = KgUserInfo.getInstance();
        // the app's start reads the kept login back on a pool thread: let it finish first
        LocalServer.awaitPoolWork();
        UserInfoParser.parseUserInfo(new JSONObject(LOGIN_ANSWER));
        assertTrue(user.isLogin());
        assertEquals("u1", user.getUserId());
        // the answer other processes are told of
        assertTrue(user.getLoginData().contains("\"u1\""));

        // a new process starts with nothing in memory and reads the kept answer back
        user.resetBasicInfo();
        assertFalse(user.isLogin());
        UserInfoParser.parse(RuntimeEnvironment.getApplication());
        assertTrue(user.isLogin());
        assertEquals("nick", user.getNickName());

        user.logout();
        assertNull(user.getLoginData());
        UserInfoParser.parse(RuntimeEnvironment.getApplication());
        assertFalse(user.isLogin());

        // a refused login leaves the user logged out
        UserInfoParser.parseUserInfo(new JSONObject("{\"code\":\"A0101\",\"msg\":\"bad\"}"));
        assertFalse(user.isLogin());
    }

    /** A refused profile update, then an accepted one: the login and its youth-mode values outlive a restart. */
    @Test
    public void anAcceptedUpdateAfterARefusedOneOutlivesARestart() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        KgUserInfo user = KgUserInfo.getInstance();
        LocalServer.awaitPoolWork();
        UserInfoParser.parseUserInfo(new JSONObject(LOGIN_ANSWER));
        UserInfoParser.parseUpdateUserInfo(new JSONObject("{\"code\":\"A0101\",\"msg\":\"bad\"}"));
        UserInfoParser.parseUpdateUserInfo(new JSONObject("{\"code\":\"A0000\",\"msg\":\"ok\",\"data\":{\"info\":{"
                + "\"userId\":\"u1\",\"nickName\":\"new\",\"younger\":{\"duration\":40,\"status\":1,\"pwd\":\"1234\"}}}}"));

        user.resetBasicInfo();
        UserInfoParser.parse(RuntimeEnvironment.getApplication());
        assertTrue(user.isLogin());
        assertEquals("new", user.getNickName());
        assertEquals("1234", user.getPhoneNumber());
        user.logout();
    }
}
