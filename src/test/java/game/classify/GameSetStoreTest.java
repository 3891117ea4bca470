/*
 * Builds a list of title rows and game rows from a game list and a ClassifyTab of sections, and
 * checks the order of the rows. Sections that share a category merge at the place where that
 * category first appears, and the later title wins. Ids that match no game are dropped, and an
 * empty or missing title adds no title row. A tab without sections puts every game under normal,
 * in list order.
 */
package game.classify;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class GameSetStoreTest {

    /**
     * The TypeToken keeps the List element type, so Gson builds GameInfo objects rather than maps.
     */
    private static final List<GameInfo> GAMES = new Gson().fromJson(
            "[{\"gameId\":\"1\",\"name\":\"a\"},{\"gameId\":\"2\",\"name\":\"b\"},{\"gameId\":\"3\",\"name\":\"c\"}]",
            new TypeToken<List<GameInfo>>() {
            }.getType());

    private static List<String> rows(List<OnStepCounterListener> list) {
        List<String> rows = new ArrayList<>();
        for (OnStepCounterListener node : list) {
            // Type 1 is a title row; every other node is shown as its category and its game's
            // name.
            rows.add(node.getType() == 1 ? "title:" + node.getTitle() : node.getCategory() + ":" + node.getGameInfo().getName());
        }
        return rows;
    }

    @Test
    public void sectionsListTheirTitleThenTheirKnownGamesInFirstSeenOrder() {
        ClassifyTab tab = new Gson().fromJson("{\"pages\":["
                + "{\"title\":\"Hot\",\"category\":\"hot\",\"gameIds\":[\"c\",\"x\"]},"
                + "{\"title\":\"\",\"category\":\"more\",\"gameIds\":[\"a\"]},"
                + "{\"title\":\"Hot again\",\"category\":\"hot\",\"gameIds\":[\"b\"]}]}", ClassifyTab.class);

        // Of the first section's ids, c yields the game named c, and x matches none of the three
        // games and gives no row.
        List<OnStepCounterListener> list = new GameSetStore().getInstance(GAMES, tab).toList();

        assertEquals("[title:Hot again, hot:c, hot:b, more:a]", rows(list).toString());
    }

    @Test
    public void aSectionWithoutATitleListsItsGamesWithNoTitleRow() {
        ClassifyTab tab = new Gson().fromJson("{\"pages\":[{\"category\":\"more\",\"gameIds\":[\"a\"]}]}", ClassifyTab.class);

        assertEquals("[more:a]", rows(new GameSetStore().getInstance(GAMES, tab).toList()).toString());
    }

    @Test
    public void aTabWithoutSectionsListsEveryGameAsNormal() {
        List<OnStepCounterListener> list = new GameSetStore().getInstance(GAMES, new ClassifyTab()).toList();

        assertEquals("[normal:a, normal:b, normal:c]", rows(list).toString());
    }
}
