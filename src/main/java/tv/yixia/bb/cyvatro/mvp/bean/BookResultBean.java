package tv.yixia.bb.cyvatro.mvp.bean;

import com.mirovex.reader.model.BookBean;
import com.mirovex.reader.model.BookWrapBean;

/** A search result: the book and the parts of it that match the keyword. */
public class BookResultBean extends BookWrapBean {
    private BookBean book;
    private HighlightBean highlight;

    @Override
    public BookBean getBook() {
        return book;
    }

    public void setBook(BookBean book) {
        this.book = book;
    }

    public HighlightBean getHighlight() {
        return highlight;
    }

    public void setHighlight(HighlightBean highlight) {
        this.highlight = highlight;
    }
}
