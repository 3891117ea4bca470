/*
 * Keeps the shown records in the inherited list and the chosen book ids in a separate set. Because
 * the selection is keyed by book id, not by position, it survives rebinding. setData trims the set
 * to ids that are still listed, addData leaves it alone, and setAllSelected fills it from the rows
 * shown. Each row gets a cover, its names and a check mark that is visible only in edit mode. The
 * adapter is every row's click listener and reads the record back from the row's tag. setEditMode
 * does not redraw, so the caller must refresh the list before check marks appear or hide.
 */
package tv.yixia.bb.cyvatro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirovex.reader.model.BookBean;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import router.ReaderRouter;
import tv.yixia.bb.cyvatro.R;
import tv.yixia.bb.cyvatro.mvp.bean.BookBriefBean;
import tv.yixia.component.third.image.ImageLoader2;

/**
 * The reading records. Out of edit mode a tap opens the book; in edit mode a tap selects or
 * unselects the record, and getSelectedIds gives the books to delete.
 */
public class RecordListAdapter extends BaseListAdapter<BookBriefBean, RecordListAdapter.RecordViewHolder>
        implements View.OnClickListener {

    /** The card source the records page opens books with. */
    private static final String CARD_SOURCE = "5";

    /**
     * LinkedHashSet keeps insertion order for getSelectedIds and holds each book id once, so two
     * records of the same book share one selection.
     */
    private final Set<Long> selectedIds = new LinkedHashSet<>();
    private boolean editMode;

    public RecordListAdapter(Context context) {
        super(context);
    }

    public void setData(List<BookBriefBean> data) {
        clear();
        addAll(data);
        // Drops selections whose book is no longer listed: with {3, 7} selected and a new list of
        // books 7 and 9, only 7 stays selected.
        selectedIds.retainAll(ids());
    }

    public void addData(List<BookBriefBean> data) {
        addAll(data);
    }

    public boolean isDataEmpty() {
        return isEmpty();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /** true selects every record shown, false none. */
    public void setAllSelected(boolean allSelected) {
        selectedIds.clear();
        if (allSelected) {
            // Ids are added in row order, so getSelectedIds then lists them from top to bottom.
            selectedIds.addAll(ids());
        }
    }

    /** The book ids of the selected records, in the order they were selected. */
    public List<Long> getSelectedIds() {
        // Returns a copy, so the caller can change it without changing the selection.
        return new ArrayList<>(selectedIds);
    }

    private List<Long> ids() {
        List<Long> ids = new ArrayList<>(items.size());
        for (BookBriefBean item : items) {
            ids.add(item.getBook_id());
        }
        return ids;
    }

    @Override
    public RecordViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.adapter_book_record_item_view, parent, false);
        itemView.setOnClickListener(this);
        return new RecordViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(RecordViewHolder holder, int position, int viewType) {
        BookBriefBean record = getItem(position);
        holder.nameView.setText(record.getBook_name());
        holder.chapterView.setText(record.getChapter_name());
        ImageLoader2.getInstance().loadImage(context, holder.coverView, record.getCover(), 0);
        holder.checkView.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The check state is set even outside edit mode, where the mark is hidden.
        holder.checkView.setSelected(selectedIds.contains(record.getBook_id()));
        holder.itemView.setTag(record);
    }

    @Override
    public void onClick(View v) {
        if (!(v.getTag() instanceof BookBriefBean)) {
            return;
        }
        BookBriefBean record = (BookBriefBean) v.getTag();
        if (editMode) {
            // remove reports whether the id was present. If it was, the tap has unselected it;
            // otherwise the id is added. With {3} selected, tapping book 3 gives {} and tapping
            // book 5 gives {3, 5}.
            if (!selectedIds.remove(record.getBook_id())) {
                selectedIds.add(record.getBook_id());
            }
            notifyDataSetChanged();
        } else {
            // Builds a BookBean for ReaderRouter from the record's fields. The record's getters
            // give "" for missing text, so none of the copied text fields is null.
            BookBean book = new BookBean();
            book.setBook_id(record.getBook_id());
            book.setBook_name(record.getBook_name());
            book.setAuthor(record.getAuthor());
            book.setCover(record.getCover());
            book.setH5_url(record.getH5_url());
            ReaderRouter.openBook(v.getContext(), book, CARD_SOURCE);
        }
    }

    static class RecordViewHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        TextView nameView;
        TextView chapterView;
        ImageView checkView;

        RecordViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.id_imageView);
            nameView = (TextView) itemView.findViewById(R.id.id_title_textView);
            chapterView = (TextView) itemView.findViewById(R.id.id_textView);
            checkView = (ImageView) itemView.findViewById(R.id.image_item);
        }
    }
}
