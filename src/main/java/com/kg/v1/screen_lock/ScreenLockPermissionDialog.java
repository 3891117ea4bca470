/*
 * Shows a centred, full-width dialog with no title and a transparent window background, inflated
 * from screen_lock_permission_dialog. Both constructors run initDialog. It must set up the window
 * before setContentView, because requestFeature is rejected once content is set. The switch is
 * forced on and swallows every touch, so the user cannot change it. Only the confirm button acts:
 * it calls ScreenLockHelper.confirmPermission and then dismisses. showDialog builds and shows a
 * new instance on each call.
 */
package com.kg.v1.screen_lock;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lanveto.player.R;
import com.pelteno.view.BaseDialog;
import com.pelteno.view.SwitchView;

public class ScreenLockPermissionDialog extends BaseDialog {

    private PermissionDialogViews views;
    private View contentView;

    public ScreenLockPermissionDialog(Context context) {
        super(context);
        initDialog();
    }

    public ScreenLockPermissionDialog(Context context, int themeResId) {
        super(context, themeResId);
        initDialog();
    }

    protected void initDialog() {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflating with a null parent drops the root's own layout params, so the window layout
        // set above decides the dialog's size.
        this.contentView = LayoutInflater.from(getContext()).inflate(R.layout.screen_lock_permission_dialog, null);
        setContentView(contentView);
        views = new PermissionDialogViews(contentView);
        views.switchView.setOpened(true);
        views.switchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every event keeps the switch from toggling or getting clicks, so it
                // stays in the opened state set above.
                return true;
            }
        });
        views.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation is recorded before the dialog closes.
                ScreenLockHelper.confirmPermission();
                dismiss();
            }
        });
    }

    public static void showDialog(Context context) {
        new ScreenLockPermissionDialog(context).show();
    }

    /**
     * Holds the two views looked up once from the inflated root. The casts assume the layout's ids
     * belong to these widget types.
     */
    static class PermissionDialogViews {
        SwitchView switchView;
        TextView confirmButton;

        PermissionDialogViews(View root) {
            switchView = (SwitchView) root.findViewById(R.id.switch_view);
            confirmButton = (TextView) root.findViewById(R.id.tv_btn);
        }
    }
}
