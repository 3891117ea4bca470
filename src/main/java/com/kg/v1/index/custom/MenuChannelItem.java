/*
 * Lays out one menu cell in code: a name label filling the width, a close mark pinned to the top
 * right and an add mark at the left middle. Its look is computed only in refresh, which runs on
 * construction and whenever the model or the edit flag is set, so every visible change goes
 * through those setters. The model's state, type, fixed and selected fields decide the marks and
 * the text color.
 */
package com.kg.v1.index.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import video.yixia.tv.bbfeedplayer.R;

/**
 * One channel in the channel menu: its name, a close mark shown on the user's own movable channels
 * while editing, and an add mark on recommended channels (state 1). Fixed channels (type 1) show
 * neither.
 */
public class MenuChannelItem extends FrameLayout {

    /**
     * One channel of the menu. type 1: fixed in place (the list's last "see again" channel, id
     * 9999, among them); state 1: a recommended channel, 0: one of the user's.
     */
    public static class ChannelItemModel {
        public int id;
        public String name;
        public int type;
        public int state;
        public int fixed;
        public int selected;
        public int position;

        /**
         * A field-by-field copy; name refers to the same String, which is immutable.
         */
        public ChannelItemModel copy() {
            ChannelItemModel copy = new ChannelItemModel();
            copy.id = id;
            copy.name = name;
            copy.type = type;
            copy.state = state;
            copy.fixed = fixed;
            copy.selected = selected;
            copy.position = position;
            return copy;
        }
    }

    /**
     * Callers read this field directly; assigning it without setItemModel leaves the view showing
     * the old model until the next refresh.
     */
    public ChannelItemModel itemModel;

    private final TextView nameView;
    private final TextView closeView;
    private final TextView addMark;
    private boolean editing;

    public MenuChannelItem(Context context) {
        this(context, null);
    }

    public MenuChannelItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        nameView = new TextView(context);
        nameView.setId(R.id.tv_msg);
        nameView.setGravity(Gravity.CENTER);
        nameView.setPadding(pad, pad, pad, pad);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        nameView.setBackgroundColor(Color.parseColor("#FFF2F2F2"));
        addView(nameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        closeView = new TextView(context);
        closeView.setId(R.id.iv_close);
        closeView.setText("×");
        closeView.setTextColor(Color.WHITE);
        closeView.setBackgroundColor(Color.parseColor("#FF888888"));
        closeView.setGravity(Gravity.CENTER);
        addView(closeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));

        addMark = new TextView(context);
        addMark.setId(R.id.iv_add);
        addMark.setText("+");
        addMark.setTextColor(Color.parseColor("#FFFD415F"));
        addMark.setGravity(Gravity.CENTER);
        addView(addMark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.LEFT));
        // No model is set yet at this point, so the cell starts with an empty name and both marks
        // hidden.
        refresh();
    }

    public void setItemModel(ChannelItemModel itemModel) {
        this.itemModel = itemModel;
        refresh();
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
        refresh();
    }

    /**
     * Same as setEditing; both names lead to a single refresh.
     */
    public void setEditMode(boolean editMode) {
        setEditing(editMode);
    }

    public void setOnCloseListener(OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }

    private void refresh() {
        boolean recommended = itemModel != null && itemModel.state == 1;
        // A missing model counts as fixed, so no close mark can show on an empty cell.
        boolean fixed = itemModel == null || itemModel.type == 1 || itemModel.fixed == 1;
        nameView.setText(itemModel == null ? "" : itemModel.name);
        // selected 1 picks the highlight text color, and any other value the normal one.
        nameView.setTextColor(itemModel != null && itemModel.selected == 1
                ? Color.parseColor("#FFFD415F") : Color.parseColor("#FF222222"));
        addMark.setVisibility(recommended ? View.VISIBLE : View.GONE);
        // The close mark needs all three conditions: editing, a user channel (state not 1) and a
        // movable one. For example, state 0, type 0 and fixed 0 while editing shows it; the same
        // with type 1 or state 1 hides it. A state 1 cell shows the add mark whether or not
        // editing is on.
        closeView.setVisibility(editing && !recommended && !fixed ? View.VISIBLE : View.GONE);
    }
}
