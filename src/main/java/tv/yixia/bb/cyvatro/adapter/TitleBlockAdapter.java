/*
 * vlayout section that shows a single text row. setTitle replaces the held list with just the
 * given string, and binding puts that string into the row's TextView.
 */
package tv.yixia.bb.cyvatro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import tv.yixia.bb.cyvatro.R;

public class TitleBlockAdapter extends DelegateListAdapter<String, RecyclerView.ViewHolder> {

	private static final int VIEW_TYPE_TITLE = 0x601;

	public TitleBlockAdapter(Context context) {
		super(context);
	}

	/** The title that the single row shows. */
	public void setTitle(String title) {
		// Clearing first keeps at most one title. add skips null, so setTitle(null) leaves the
		// list empty.
		clear();
		add(title);
	}

	@Override
	public int getItemCount() {
		// The row exists even without a title. getItem then returns null, and setText(null) shows
		// empty text.
		return 1;
	}

	@Override
	public LayoutHelper onCreateLayoutHelper() {
		return new SingleLayoutHelper();
	}

	@Override
	public int getItemViewType(int position) {
		return VIEW_TYPE_TITLE;
	}

	@Override
	public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
		return createTitleViewHolder(inflater, parent, viewType);
	}

	@Override
	public void bindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
		bindTitle((TitleViewHolder) holder, position, viewType);
	}

	public void bindTitle(TitleViewHolder holder, int position, int viewType) {
		String title = getItem(position);
		holder.titleView.setText(title);
	}

	public TitleViewHolder createTitleViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
		View itemView = inflater.inflate(R.layout.adapter_common_block_item, parent, false);
		return new TitleViewHolder(itemView);
	}

	static class TitleViewHolder extends RecyclerView.ViewHolder {

		TextView titleView;

		public TitleViewHolder(View itemView) {
			super(itemView);
			// The inflated layout's root has to be a TextView, or this cast throws
			// ClassCastException.
			titleView = (TextView) itemView;
		}

	}

}
