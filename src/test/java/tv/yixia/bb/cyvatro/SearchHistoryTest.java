/*
 * Saves search words through SearchViewPresenter and reads back the history: a padded duplicate is
 * stored once, words keep the order they were saved in, one word can be deleted by name, and
 * deleting "" clears the whole history.
 */
package tv.yixia.bb.cyvatro;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.mirovex.reader.model.BookBean;
import tv.yixia.bb.cyvatro.mvp.presenter.SearchViewPresenter;
import views.SearchView;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {
    @Test
    public void wordsAreSavedOnceTrimmedAndDeletedOneByOneOrAll() {
        config.AppConstants.init(RuntimeEnvironment.application);
        SearchView view = new SearchView() {
            public void showHotWords(List<BookBean> w) {}
            public void showError(Throwable t) {}
        };
        SearchViewPresenter p = new SearchViewPresenter(RuntimeEnvironment.application, null, view);
        p.saveWord("a");
        // " a " trims to "a", which is already saved, so the history stays [a, b].
        p.saveWord(" a ");
        p.saveWord("b");
        assertEquals(Arrays.asList("a", "b"), p.getHistoryWords());
        p.deleteWord("a");
        assertEquals(Collections.singletonList("b"), p.getHistoryWords());
        // An empty word deletes every entry rather than matching none.
        p.deleteWord("");
        assertEquals(Collections.emptyList(), p.getHistoryWords());
    }
}
