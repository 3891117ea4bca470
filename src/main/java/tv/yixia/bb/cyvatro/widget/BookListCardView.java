/*
 * Builds the row once per instance and refills it with setBook, which also keeps the book for the
 * click handler. setHighlight only stores search markup that setBook reads, so it has to be called
 * before setBook to show. The card source given at construction goes unchanged with every tap to
 * ReaderRouter.openBook.
 */
package tv.yixia.bb.cyvatro.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mirovex.reader.model.BookBean;

import router.ReaderRouter;
import tv.yixia.bb.cyvatro.R;
import tv.yixia.bb.cyvatro.mvp.bean.HighlightBean;
import tv.yixia.component.third.image.ImageLoader2;

/**
 * A book row of the book lists: cover, name, author, description and category. A tap opens the
 * book, with the list's card source for the statistics. A search result shows its highlighted
 * name and author in place of the plain ones.
 */
public class BookListCardView implements View.OnClickListener {

    private final View view;
    private final String cardSource;
    private final ImageView coverView;
    private final TextView nameView;
    private final TextView authorView;
    private final TextView descriptionView;
    private final TextView categoryView;
    /**
     * Every cover is cropped with the same 5-pixel rounded corners, and the options are built once
     * per row and reused on each setBook.
     */
    private final RequestOptions coverOptions = RequestOptions.bitmapTransform(new RoundedCorners(5));
    private HighlightBean highlight;
    private BookBean book;

    public BookListCardView(ViewGroup parent, String cardSource) {
        this.cardSource = cardSource;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kd_reader_book_list_card_view, parent, false);
        coverView = (ImageView) view.findViewById(R.id.id_book_cover_imageView);
        nameView = (TextView) view.findViewById(R.id.id_book_name_textView);
        authorView = (TextView) view.findViewById(R.id.id_book_author_textView);
        descriptionView = (TextView) view.findViewById(R.id.id_book_desc_textView);
        categoryView = (TextView) view.findViewById(R.id.id_book_category_textView);
        view.setOnClickListener(this);
    }

    public View getView() {
        return view;
    }

    /** Takes effect at the next setBook; null shows the plain name and author. */
    public void setHighlight(HighlightBean highlight) {
        this.highlight = highlight;
    }

    public void setBook(BookBean book) {
        // The book is stored before the null check, so setBook(null) leaves the old texts and
        // cover on screen but makes taps do nothing.
        this.book = book;
        if (book == null) {
            return;
        }
        Context context = view.getContext();
        // The highlight is never cleared here, so a reused row keeps applying the last highlight
        // to later books until setHighlight changes it. An empty highlighted value falls back to
        // the plain one, and a non-empty value is parsed as HTML so its tags can style the
        // matching part.
        String name = highlight == null ? "" : highlight.getBook_name();
        String author = highlight == null ? "" : highlight.getAuthor();
        nameView.setText(TextUtils.isEmpty(name) ? book.getBook_name() : Html.fromHtml(name));
        authorView.setText(TextUtils.isEmpty(author) ? book.getAuthor() : Html.fromHtml(author));
        descriptionView.setText(book.getDescription());
        categoryView.setText(book.getCategory_name());
        ImageLoader2.getInstance().loadImage(context, coverView, book.getCover(), coverOptions);
    }

    @Override
    public void onClick(View v) {
        // Taps before any book is set, or after setBook(null), are ignored.
        if (book != null) {
            ReaderRouter.openBook(v.getContext(), book, cardSource);
        }
    }
}
