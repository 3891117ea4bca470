package views;

import com.mirovex.reader.model.BookWrapBean;

import java.util.List;

import tv.yixia.bb.cyvatro.mvp.bean.BookDetailsBean;
import tv.yixia.bb.cyvatro.mvp.bean.ModuleData;
import tv.yixia.bb.cyvatro.mvp.bean.ModuleIconBean;

public interface BookStoreView extends ErrorView {

    void showHome(List<ModuleData> modules);

    void showBookDetail(BookDetailsBean details);

    /** Ads wrapped as books, to sit in the book lists. */
    void showAdBooks(List<BookWrapBean> adBooks);

    /** An entry icon of the store was tapped (index in its row). */
    void onIconClick(int index, ModuleIconBean icon);
}
