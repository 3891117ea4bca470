/*
 * A search page that shows the hot search words, given as books.
 */
package views;

import com.mirovex.reader.model.BookBean;

import java.util.List;

public interface SearchView extends ErrorView {

    void showHotWords(List<BookBean> hotWords);
}
