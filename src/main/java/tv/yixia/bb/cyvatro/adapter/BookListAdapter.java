/*
 * Lists book cards and native advert rows in a vlayout linear section. Each item's isAdvert flag
 * picks the view type. Adverts must be BookWrapBeanWithAd instances bound to a BookAdvertView, and
 * books are bound to a BookListCardView created with cardSource. While highlighting is on, every
 * non-advert item must be a BookResultBean so its highlight can be read. Both row kinds get 16dp
 * side and bottom padding, and only the first row also gets top padding.
 */
package tv.yixia.bb.cyvatro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.mirovex.reader.model.BookWrapBean;

import tv.yixia.bb.cyvatro.mvp.bean.BookResultBean;
import tv.yixia.bb.cyvatro.mvp.bean.BookWrapBeanWithAd;
import tv.yixia.bb.cyvatro.widget.BookAdvertView;
import tv.yixia.bb.cyvatro.widget.BookListCardView;
import util.DisplayUtils;

public class BookListAdapter<T extends BookWrapBean> extends DelegateListAdapter<T, RecyclerView.ViewHolder> {

    /**
     * These two ids tie getItemViewType to createViewHolder and bindViewHolder.
     */
    private static final int VIEW_TYPE_ADVERT = 0x105;
    private static final int VIEW_TYPE_BOOK = 0x106;

    private boolean showHighlight;
    private String cardSource;

    private int padding;

    public BookListAdapter(Context context, String cardSource) {
        super(context);
        this.cardSource = cardSource;

        // The 16dp padding is converted to pixels once, here, and shared by every row.
        padding = (int) DisplayUtils.dpToPx(this.context, 16);
    }

    /**
     * This only affects rows bound after the call; already shown cards keep their highlight until
     * they are rebound.
     */
    public void setShowHighlight(boolean showHighlight) {
        this.showHighlight = showHighlight;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions come from getItemCount, so getItem finds an item here; add and addAll in the
        // base class skip null models, but a null element inside an added list would still reach
        // this call.
        T wrapBean = getItem(position);
        return wrapBean.isAdvert() ? VIEW_TYPE_ADVERT : VIEW_TYPE_BOOK;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ADVERT) {
            BookAdvertView advertView = new BookAdvertView(parent);
            return new AdvertViewHolder(advertView);
        }
        BookListCardView cardView = new BookListCardView(parent, cardSource);
        return new BookCardViewHolder(cardView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        T wrapBean = getItem(position);
        if (viewType == VIEW_TYPE_BOOK) {
            BookCardViewHolder viewHolder = (BookCardViewHolder) holder;
            bindBook(viewHolder, wrapBean);
            // Only position 0 gets top padding, so rows are separated by bottom padding alone.
            // Example: the first card sits 16dp below the section top, and each later card sits
            // 16dp below the one before it.
            viewHolder.itemView.setPadding(padding, position == 0 ? padding : 0, padding, padding);
        } else {
            AdvertViewHolder viewHolder = (AdvertViewHolder) holder;
            // Advert rows have to hold BookWrapBeanWithAd instances, or this cast throws
            // ClassCastException.
            BookWrapBeanWithAd wrapBeanWithAd = (BookWrapBeanWithAd) wrapBean;
            viewHolder.advertView.bindNativeAd(wrapBeanWithAd.getNativeAd());
            viewHolder.itemView.setPadding(padding, position == 0 ? padding : 0, padding, padding);
        }
    }

    private void bindBook(BookCardViewHolder holder, T wrapBean) {
        if (showHighlight) {
            // With highlighting on, every book item has to be a BookResultBean, or this cast
            // throws.
            BookResultBean resultBean = (BookResultBean) wrapBean;
            holder.cardView.setHighlight(resultBean.getHighlight());
        } else {
            // Clearing the highlight keeps a recycled card from showing one left by an earlier
            // bind.
            holder.cardView.setHighlight(null);
        }
        holder.cardView.setBook(wrapBean.getBook());
    }

    static class BookCardViewHolder extends RecyclerView.ViewHolder {

        private BookListCardView cardView;

        /**
         * The holder keeps the card wrapper so binding can reach its setters; the wrapper's
         * getView becomes itemView.
         */
        public BookCardViewHolder(BookListCardView cardView) {
            super(cardView.getView());
            this.cardView = cardView;
        }

    }

    static class AdvertViewHolder extends RecyclerView.ViewHolder {

        private BookAdvertView advertView;

        public AdvertViewHolder(BookAdvertView advertView) {
            super(advertView.getView());
            this.advertView = advertView;
        }

    }

}
