package views;

import java.util.List;

import tv.yixia.bb.cyvatro.mvp.bean.BookResultBean;
import tv.yixia.bb.cyvatro.mvp.bean.BookWrapBeanWithAd;

public interface SearchResultView extends ErrorView {

    /** A page of results and the token of the next page. */
    void showResults(List<BookResultBean> books, String nextPageToken);

    /** An ad placed after resultCount results of the page (the first page or a later one). */
    void showAd(BookWrapBeanWithAd ad, int resultCount, boolean firstPage);
}
