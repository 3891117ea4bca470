/*
 * Checks which game ad config GameInfoHolder keeps. A config loaded locally stays when another
 * local one is saved and is replaced by one marked fromRemote. A later remote config with an empty
 * list then leaves the first remote one in place. Lookups by game id search only the kept config.
 * The quit recommendation list falls back to the kept config's games until a remote quit config is
 * saved.
 */
package app.gameinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.google.gson.Gson;

import java.util.List;

import org.junit.Test;

import game.classify.GameAdConfig;
import game.classify.QuitRecommendInfo;

public class GameInfoHolderTest {

    /**
     * Parses config JSON with Gson so each step can give only the fields it needs.
     */
    private static GameAdConfig config(String json) {
        return new Gson().fromJson(json, GameAdConfig.class);
    }

    @Test
    public void aLocalListStaysUntilTheServersAndQuitTipsFallBackToItsFirstGames() {
        // INSTANCE is shared state, and each save depends on what the holder already keeps, so the
        // steps run in order within one test.
        GameInfoHolder holder = GameInfoHolder.INSTANCE;
        GameAdConfig local = config("{\"gameInfoList\":[{\"gameId\":\"l1\",\"name\":\"L\"}]}");
        GameAdConfig remote = config("{\"fromRemote\":true,\"gameInfoList\":[{\"gameId\":\"r1\"},{\"gameId\":\"r2\",\"name\":\"R2\"}]}");

        holder.saveGameSdkInfo(local);
        holder.saveGameSdkInfo(config("{\"gameInfoList\":[{\"gameId\":\"l2\"}]}"));
        assertSame(local, holder.getGameSdkInfo());

        holder.saveGameSdkInfo(remote);
        holder.saveGameSdkInfo(config("{\"fromRemote\":true,\"gameInfoList\":[]}"));
        assertSame(remote, holder.getGameSdkInfo());
        // r2 is found in the kept remote list, while l1, which is only in the replaced local list,
        // is no longer found.
        assertEquals("R2", holder.getGameInfoByGameId("r2").getName());
        assertNull(holder.getGameInfoByGameId("l1"));

        // No quit config has been saved in this test, so the two games of the remote config come
        // back, r1 first.
        List<QuitRecommendInfo.QuitRecommendItemBean> quit = GameInfoHolder.getQuitGameInfo();
        assertEquals(2, quit.size());
        assertEquals("r1", quit.get(0).getGameId());

        // A quit config marked fromRemote takes over the quit list, so its single item q is now
        // first.
        holder.saveQuitGameInfo(new Gson().fromJson("{\"fromRemote\":true,\"items\":[{\"gameId\":\"q\"}]}", QuitRecommendInfo.class));
        assertEquals("q", GameInfoHolder.getQuitGameInfo().get(0).getGameId());
    }
}
