package tv.yixia.bb.cyvatro.mvp.bean;

/**
 * The parts of a search result that match the keyword, as the server marks them (HTML, the match
 * in &lt;em&gt; or &lt;font&gt;). An empty part shows the book's own text.
 */
public class HighlightBean {
    private String book_name;
    private String author;

    public String getBook_name() {
        return book_name == null ? "" : book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getAuthor() {
        return author == null ? "" : author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
