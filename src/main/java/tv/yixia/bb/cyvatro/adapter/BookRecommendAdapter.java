/*
 * vlayout section that shows a module's books as a four-column grid of cover and name.
 * bindViewHolder stores the BookBean itself in the item view's tag, and the shared click listener
 * hands that book, together with the card source given at construction, to ReaderRouter.openBook.
 * Every book opened from one adapter instance therefore carries the same source.
 */
package tv.yixia.bb.cyvatro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.mirovex.reader.model.BookBean;

import router.ReaderRouter;
import tv.yixia.bb.cyvatro.R;
import tv.yixia.component.third.image.ImageLoader2;

/**
 * vlayout section: a module's books as covers, four to a row; a tap opens the book.
 */
public class BookRecommendAdapter extends DelegateListAdapter<BookBean, RecyclerView.ViewHolder>
        implements View.OnClickListener {

    private static final int VIEW_TYPE_COVER = 0x104;
    private static final int COLUMNS = 4;

    /**
     * Passed unchanged to ReaderRouter.openBook for each tapped book of this section.
     */
    private final String cardSource;

    public BookRecommendAdapter(Context context, String cardSource) {
        super(context);
        this.cardSource = cardSource;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        GridLayoutHelper helper = new GridLayoutHelper(COLUMNS);
        // Without auto expand, a last row holding fewer than four books keeps quarter-width cells
        // rather than widening them.
        helper.setAutoExpand(false);
        helper.setHGap(dpToPx(12));
        helper.setVGap(dpToPx(12));
        // Padding is 16 dp left and right and 8 dp top and bottom around the whole grid, with 12
        // dp gaps between cells; each value goes through dpToPx.
        helper.setPadding(dpToPx(16), dpToPx(8), dpToPx(16), dpToPx(8));
        return helper;
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_COVER;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.adapter_book_cover_item_view, parent, false);
        itemView.setOnClickListener(this);
        return new CoverViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        CoverViewHolder coverHolder = (CoverViewHolder) holder;
        BookBean book = getItem(position);
        coverHolder.nameView.setText(book.getBook_name());
        ImageLoader2.getInstance().loadImage(context, coverHolder.coverView, book.getCover(), 0);
        // The book itself is the tag, so onClick needs no position lookup against the list.
        coverHolder.itemView.setTag(book);
    }

    @Override
    public void onClick(View v) {
        // The instanceof check also rejects a view whose tag was never set, since a null tag is
        // not a BookBean.
        if (v.getTag() instanceof BookBean) {
            ReaderRouter.openBook(v.getContext(), (BookBean) v.getTag(), cardSource);
        }
    }

    static class CoverViewHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        TextView nameView;

        CoverViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.id_imageView);
            nameView = (TextView) itemView.findViewById(R.id.id_textView);
        }
    }
}
