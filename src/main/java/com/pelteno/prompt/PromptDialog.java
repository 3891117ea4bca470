/*
 * Wraps a layout-based dialog in a support DialogFragment whose settings all live in a Builder
 * held in a plain field. create links a new fragment to the builder, and show adds it to the
 * builder's FragmentManager. onCreate applies cancelability; onCreateView inflates the layout,
 * runs the binder and wires the click ids to the handler; onStart applies width, dim and animation
 * to the window. Because the builder is not saved with the fragment, an instance that the system
 * recreates finds it null and dismisses itself.
 */
package com.pelteno.prompt;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.pelteno.dialog.base.DialogClickHandler;
import com.pelteno.dialog.base.DialogViewBinder;
import com.pelteno.dialog.base.DialogViewHolder;

/**
 * A dialog made from a layout: the binder fills its views, taps on the views of the given ids
 * go to the click handler. Built with a Builder for a FragmentManager and shown there under the
 * builder's tag. It is also a DialogInterface, so the app's dialog listeners can be handed it.
 */
public class PromptDialog extends DialogFragment implements DialogInterface {

    public static class Builder {
        private final FragmentManager fragmentManager;
        int layoutRes;
        String tag = "PromptDialog";
        /**
         * The width is written into the window's params in onStart: WRAP_CONTENT by default, or
         * MATCH_PARENT or a pixel size.
         */
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * This is the dim level behind the dialog, from 0 (none) to 1 (opaque); the default dims
         * by half.
         */
        float dimAmount = 0.5f;
        boolean cancelable = true;
        boolean cancelOnTouchOutside = true;
        /**
         * A value of 0 leaves the window's default animation in place.
         */
        int animationStyle;
        /**
         * The array starts empty so the loop in onCreateView runs safely when no ids are given.
         */
        int[] clickIds = new int[0];
        DialogViewBinder viewBinder;
        DialogClickHandler clickHandler;

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder layout(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setLayoutRes(int layoutRes) {
            return layout(layoutRes);
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setTag(String tag) {
            return tag(tag);
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder setWidth(int width) {
            return width(width);
        }

        public Builder dimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        public Builder setDimAmount(float dimAmount) {
            return dimAmount(dimAmount);
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            return cancelable(cancelable);
        }

        public Builder cancelOnTouchOutside(boolean cancel) {
            this.cancelOnTouchOutside = cancel;
            return this;
        }

        public Builder setCancelOnTouchOutside(boolean cancel) {
            return cancelOnTouchOutside(cancel);
        }

        public Builder animation(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            return animation(animationStyle);
        }

        public Builder clickIds(int... ids) {
            // A null array becomes empty; a given varargs array is held as passed.
            this.clickIds = ids == null ? new int[0] : ids;
            return this;
        }

        public Builder setClickViewIds(int[] ids) {
            return clickIds(ids);
        }

        public Builder setViewBinder(DialogViewBinder binder) {
            this.viewBinder = binder;
            return this;
        }

        public Builder onClickListener(DialogClickHandler handler) {
            this.clickHandler = handler;
            return this;
        }

        public Builder setClickHandler(DialogClickHandler handler) {
            return onClickListener(handler);
        }

        public PromptDialog create() {
            PromptDialog dialog = new PromptDialog();
            // The builder goes into a field, not into fragment arguments, so it is lost when the
            // system recreates the fragment.
            dialog.builder = this;
            return dialog;
        }
    }

    private Builder builder;

    /**
     * Shows the dialog in its builder's FragmentManager; nothing happens once that manager has
     * saved its state.
     */
    public void show() {
        // Once the manager has saved its state, committing the show transaction would throw, so
        // the call is skipped instead.
        if (builder == null || builder.fragmentManager == null || builder.fragmentManager.isStateSaved()) {
            return;
        }
        show(builder.fragmentManager, builder.tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (builder == null) {
            // Recreated by the system without its builder: there is nothing to show.
            dismissAllowingStateLoss();
            return;
        }
        setCancelable(builder.cancelable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a builder or a layout no view is made, and the dialog has no content.
        if (builder == null || builder.layoutRes == 0) {
            return null;
        }
        Dialog dialog = getDialog();
        if (dialog != null) {
            // This is done while the dialog has no content yet, before the inflated view is set as
            // its content.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // As in the builder's cancel rule, outside touches close the dialog only when it is
            // cancelable.
            dialog.setCanceledOnTouchOutside(builder.cancelable && builder.cancelOnTouchOutside);
        }
        View view = inflater.inflate(builder.layoutRes, container, false);
        final DialogViewHolder holder = new DialogViewHolder(view);
        if (builder.viewBinder != null) {
            builder.viewBinder.bind(holder);
        }
        // Ids with no view in the layout are skipped without error.
        for (int id : builder.clickIds) {
            View clickable = holder.getView(id);
            if (clickable != null) {
                clickable.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The handler is read on each tap, so it is taken from the builder at
                        // click time, not when the view was made.
                        if (builder.clickHandler != null) {
                            builder.clickHandler.onClick(holder, v, PromptDialog.this);
                        }
                    }
                });
            }
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null && builder != null) {
            // This runs in onStart because the dialog's window exists by then; the edited params
            // take effect through setAttributes.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = builder.width;
            params.dimAmount = builder.dimAmount;
            if (builder.animationStyle != 0) {
                params.windowAnimations = builder.animationStyle;
            }
            window.setAttributes(params);
            // FLAG_DIM_BEHIND is needed for dimAmount to have any effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    public void cancel() {
        // cancel from DialogInterface dismisses even after the state is saved, so handlers given
        // this dialog can close it at any time.
        dismissAllowingStateLoss();
    }
}
