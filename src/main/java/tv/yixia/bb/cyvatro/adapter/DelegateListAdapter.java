/*
 * Base for vlayout DelegateAdapter sections. It keeps rows in a private list with the same
 * null-skipping mutators as BaseListAdapter. It forwards holder creation and binding to
 * createViewHolder and bindViewHolder with its inflater and the row's view type. Each subclass
 * also supplies a LayoutHelper that places its rows in the shared virtual layout. Because the list
 * is private, subclasses reach rows only through getItems and getItem.
 */
package tv.yixia.bb.cyvatro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import java.util.ArrayList;
import java.util.List;

import util.DisplayUtils;

public abstract class DelegateListAdapter<Model, VH extends RecyclerView.ViewHolder> extends DelegateAdapter.Adapter<VH> {

	private LayoutInflater inflater;
	private List<Model> items;

	protected Context context;

	public DelegateListAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList<Model>();
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * The int cast truncates toward zero, so a fractional pixel result loses its fraction.
	 */
	public int dpToPx(float dp) {
		return (int) DisplayUtils.dpToPx(context, dp);
	}

	public void add(Model model) {
		if (model != null) {
			items.add(model);
		}
	}

	public void insert(int position, Model model) {
		if (model != null) {
			items.add(position, model);
		}
	}

	public void addAll(List<Model> datas) {
		if (datas != null) {
			items.addAll(datas);
		}
	}

	public void insertAll(int position, List<Model> datas) {
		if (datas != null) {
			items.addAll(position, datas);
		}
	}

	public void replaceAll(List<Model> datas) {
		if (datas != null) {
			items.clear();
			items.addAll(datas);
		}
	}

	public void remove(Model model) {
		if (model != null) {
			items.remove(model);
		}
	}

	public void removeAt(int position) {
		if (position >= 0 && position < items.size()) {
			items.remove(position);
		}
	}

	public void clear() {
		items.clear();
	}

	public List<Model> getItems() {
		return items;
	}

	public Model getItem(int position) {
		// Only the upper bound is checked, so a negative position reaches ArrayList.get, which
		// throws IndexOutOfBoundsException.
		if (position < items.size()) {
			return items.get(position);
		}
		return null;
	}

	public boolean isEmpty() {
		return items.isEmpty();
	}

	@Override
	public int getItemCount() {
		// Single-row sections override this to report one row no matter how many models they hold.
		return items.size();
	}

	@Override
	public VH onCreateViewHolder(ViewGroup parent, int viewType) {
		return createViewHolder(inflater, parent, viewType);
	}

	@Override
	public void onBindViewHolder(VH holder, int position) {
		bindViewHolder(holder, position, getItemViewType(position));
	}

	@Override
	public abstract LayoutHelper onCreateLayoutHelper();

	public abstract VH createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

	public abstract void bindViewHolder(VH holder, int position, int viewType);

}
