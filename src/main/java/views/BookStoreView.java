package views;

import com.mirovex.reader.model.BookWrapBean;

import java.util.List;

import tv.yixia.bb.cyvatro.mvp.bean.BookDetailsBean;
import tv.yixia.bb.cyvatro.mvp.bean.ModuleData;

public interface BookStoreView extends ErrorView {

    void showHome(List<ModuleData> modules);

    void showBookDetail(BookDetailsBean details);

    /** Ads wrapped as books, to sit in the book lists. */
    void showAdBooks(List<BookWrapBean> adBooks);
}
