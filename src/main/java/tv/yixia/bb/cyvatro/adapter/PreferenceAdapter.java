/*
 * Shows category items as a two-column grid of selectable labels and toggles an item's selection
 * when its label is tapped. bindItem stores each item's position in the label's tag, and onClick
 * reads that tag back. onClick then applies two caller-set flags, flips the CategoryBean's
 * selection, reports the change to the listener and redraws that item. createItemViewHolder
 * registers the adapter itself as the click listener on every label.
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

import util.ToastUtil;
import tv.yixia.bb.cyvatro.R;
import tv.yixia.bb.cyvatro.mvp.bean.CategoryBean;

public class PreferenceAdapter extends DelegateListAdapter implements View.OnClickListener {
    private static final int VIEW_TYPE_ITEM = 0x600;
    /**
     * When false, an item that is not selected cannot be selected, though selected items can still
     * be deselected. Any accepted click sets it back to true, so callers must clear it again after
     * each change that should block further selections.
     */
    private boolean canSelectMore=true;
    /**
     * When false, a selected item cannot be deselected. Like canSelectMore, any accepted click
     * sets it back to true.
     */
    private boolean canDeselectAll=true;
    private OnSelectChangeListener listener;

    public PreferenceAdapter(Context context) {
        super(context);
    }

    public void setCanSelectMore(boolean canSelectMore) {
        this.canSelectMore = canSelectMore;
    }

    public void setCanDeselectAll(boolean canDeselectAll) {
        this.canDeselectAll = canDeselectAll;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Two columns, with horizontal and vertical gaps taken from dimension resources.
        // Auto-expand is off, so a short last row is not stretched to fill the width.
        GridLayoutHelper layoutHelper=new GridLayoutHelper(2);
        layoutHelper.setHGap((int) context.getResources().getDimension(R.dimen.margin_20));
        layoutHelper.setVGap((int) context.getResources().getDimension(R.dimen.margin_16));
        layoutHelper.setAutoExpand(false);
        layoutHelper.setPadding(dpToPx(28.0F),0,dpToPx(28.0F),0);
        return layoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same view type, so all items share one kind of holder.
        return VIEW_TYPE_ITEM;
    }

    public void bindItem(PreferenceViewHolder holder, int position,int viewPosition) {
        CategoryBean item = (CategoryBean) getItem(position);
        holder.textView.setText(item.getName());
        holder.textView.setSelected(item.isSelected());
        holder.checkIcon.setVisibility(item.isSelected()? View.VISIBLE:View.GONE);

        // onClick finds the item through this tag, so it must be set again on every bind because
        // holders are recycled across positions.
        holder.textView.setTag(position);

    }

    public PreferenceViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view= inflater.inflate(R.layout.adapter_user_preferences_item,parent,false);
        PreferenceViewHolder holder=new PreferenceViewHolder(view);
        // The adapter is the shared click handler for all labels, and the tag set in bindItem
        // tells the clicks apart.
        holder.textView.setOnClickListener(this);
        return holder;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createItemViewHolder(inflater,parent,viewType);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, int viewPosition) {
        bindItem((PreferenceViewHolder) holder,position,viewPosition);
    }

    @Override
    public void onClick(View v) {
        // Clicks on a view with no Integer tag (not yet bound) are ignored.
        if (v.getTag() instanceof Integer){
            int position=(int) v.getTag();
            CategoryBean item= (CategoryBean) getItem(position);
            // Deselecting is always let through here; selecting needs canSelectMore. For example,
            // with canSelectMore false a tap on an unselected item shows the first toast, while a
            // tap on a selected item goes on to the next check.
            if (canSelectMore||item.isSelected()){
                canSelectMore=true;
                // Selecting is always let through here; deselecting needs canDeselectAll.
                if (canDeselectAll||!item.isSelected()){
                    canDeselectAll=true;
                    item.setSelected(!item.isSelected());
                    // The listener receives the new state and the item's model position, not its
                    // adapter position.
                    if (listener!=null)listener.onSelectChanged(item.isSelected(), item.getModelPos());
                    // Only the tapped item is rebound, which refreshes its text selection state
                    // and the visibility of the check icon.
                    notifyItemChanged(position);
                }else {
                    ToastUtil.showToast(context,"阅读口味不能全部删除哦！");
                }

            }else {
                ToastUtil.showToast(context,"最多允许选择五种口味哦！");
            }
        }
    }

    public void setListener(OnSelectChangeListener listener) {
        this.listener = listener;
    }

    static class PreferenceViewHolder extends RecyclerView.ViewHolder{
        TextView textView;
        ImageView checkIcon;
        public PreferenceViewHolder(View itemView) {
            super(itemView);
            textView= (TextView) itemView.findViewById(R.id.text_item);
            checkIcon= (ImageView) itemView.findViewById(R.id.image_item);
        }
    }

    public interface OnSelectChangeListener{
        void onSelectChanged(boolean selected,int pos);
    }
}
