/*
 * Wraps the root view of a dialog layout and caches lookups by id in a SparseArray, so setText and
 * setImageResource look each view up once and can be chained.
 */
package com.pelteno.dialog.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of a PromptDialog's layout, looked up once by id.
 */
public class DialogViewHolder {

    private final View root;
    private final SparseArray<View> views = new SparseArray<>();

    public DialogViewHolder(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        // A stored null reads the same as a miss, so an id absent from the layout is searched
        // again on each call and yields null; the setters then do nothing because instanceof fails
        // on null.
        View view = views.get(id);
        if (view == null) {
            view = root.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public DialogViewHolder setText(int id, CharSequence text) {
        View view = getView(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public DialogViewHolder setImageResource(int id, int resId) {
        View view = getView(id);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
        return this;
    }
}
