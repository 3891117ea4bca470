package tv.yixia.bb.cyvatro.mvp.bean;

import com.mirovex.reader.model.BookBean;

/** The reply of the book info request: the book that a link names. */
public class BookDetailsBean {
    private BookBean book;

    public BookBean getBook() {
        return book;
    }

    public void setBook(BookBean book) {
        this.book = book;
    }
}
