package views;

import com.mirovex.reader.model.BookBean;

import java.util.List;

public interface CategoryChildView extends ErrorView {

    /** A page of the category's books and the token of the next page. */
    void showBooks(List<BookBean> books, String nextPageToken);
}
