package views;

import com.mirovex.reader.model.BookBean;

import java.util.List;

import tv.yixia.bb.cyvatro.mvp.bean.FilterBean;

public interface CategoryChildView extends ErrorView {

    /** A page of the category's books and the token of the next page. */
    void showBooks(List<BookBean> books, String nextPageToken);

    /** The filter chosen on the category page: the list loads again with it. */
    void onFilterChanged(FilterBean filter);
}
