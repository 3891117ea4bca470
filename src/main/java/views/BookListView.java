package views;

import com.mirovex.reader.model.BookBean;

import java.util.List;

public interface BookListView extends ErrorView {

    /** A page of books and the token of the next page. */
    void showBooks(List<BookBean> books, String nextPageToken);
}
