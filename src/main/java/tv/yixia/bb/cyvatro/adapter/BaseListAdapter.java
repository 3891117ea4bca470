/*
 * Generic RecyclerView adapter that keeps its rows in an internal list. It hands view-holder
 * creation and binding to subclasses through the abstract createViewHolder and bindViewHolder,
 * passing the shared inflater and each row's view type. The list mutators only change the list and
 * never notify the RecyclerView, so the caller has to trigger a refresh afterwards.
 */
package tv.yixia.bb.cyvatro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<Model, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

	protected Context context;
	protected List<Model> items;
	protected LayoutInflater inflater;

	public BaseListAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList<Model>();
		this.inflater = LayoutInflater.from(context);
	}

	public void add(Model model) {
		// Null models are dropped silently; the other add, insert and remove methods do the same,
		// and null lists are ignored.
		if (model != null) {
			items.add(model);
		}
	}

	public void insert(int position, Model model) {
		if (model != null) {
			// The position is not checked here; ArrayList throws IndexOutOfBoundsException outside
			// 0..size.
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
		// An out-of-range index makes removeAt a no-op instead of throwing.
		if (position >= 0 && position < items.size()) {
			items.remove(position);
		}
	}

	public void clear() {
		items.clear();
	}

	public List<Model> getItems() {
		// Returns the live list, not a copy, so edits through it change the adapter's rows
		// directly.
		return items;
	}

	public Model getItem(int position) {
		// Out-of-range positions, negative ones included, return null rather than throwing.
		if (position >= 0 && position < items.size()) {
			return items.get(position);
		}
		return null;
	}

	public boolean isEmpty() {
		return items.isEmpty();
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public VH onCreateViewHolder(ViewGroup parent, int viewType) {
		return createViewHolder(inflater, parent, viewType);
	}

	@Override
	public void onBindViewHolder(VH holder, int position) {
		// The view type comes from getItemViewType, which returns 0 unless a subclass overrides
		// it.
		bindViewHolder(holder, position, getItemViewType(position));
	}

	public abstract VH createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

	public abstract void bindViewHolder(VH holder, int position, int viewType);

}
