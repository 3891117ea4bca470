/*
 * Shows a two-option menu as a full-width dialog anchored to the bottom of the screen, and reports
 * the outcome through OnMenuChoiceListener when the dialog closes. A click on either option
 * records CHOICE_ONE or CHOICE_TWO and dismisses the dialog. Every dismissal passes the recorded
 * choice to editorAction, including one that does not come from an option click, so NONE means the
 * dialog closed without a pick. show resets the choice, so a reused dialog does not repeat the
 * previous answer.
 */
package video.yixia.tv.bbuser.account;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.pelteno.view.BaseDialog;

import video.yixia.tv.bbuser.R;

public class PhotoModifyMenuDialog extends BaseDialog implements View.OnClickListener {
    public static final int ACTION_NONE = 0;
    public static final int REQUEST_CODE_CHOICE_ONE = 100;
    public static final int REQUEST_CODE_CHOICE_ONE_FOLLOW_UP = 101;
    public static final int ACTION_CHOICE_ONE = 1;
    public static final int REQUEST_CODE_CHOICE_TWO = 200;
    public static final int ACTION_CHOICE_TWO = 2;

    private TextView chooseOneView;
    private TextView chooseTwoView;
    private Activity activity;
    private OnMenuChoiceListener listener;

    /**
     * Pick for the current showing; it is read only in dismiss.
     */
    private int choice = OnMenuChoiceListener.NONE;

    public PhotoModifyMenuDialog(Activity activity, OnMenuChoiceListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        // Window features have to be requested before setContentView, which is why the content is
        // set only after the window is configured.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        getWindow().setWindowAnimations(R.style.dialog_enter_exit_anim);
        setContentView(createContentView());
        // Set after the content so the dialog spans the screen width and is only as tall as the
        // inflated menu.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void onClick(View v) {
        // With no listener the click does nothing, and the dialog does not dismiss.
        if (listener != null) {
            if (v.getId() == R.id.popup_menu_choice_one) {
                choice = OnMenuChoiceListener.CHOICE_ONE;
            } else if (v.getId() == R.id.popup_menu_choice_two) {
                choice = OnMenuChoiceListener.CHOICE_TWO;
            }
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // Reset after super.show so each showing starts from NONE.
        choice = OnMenuChoiceListener.NONE;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (listener != null) {
            listener.editorAction(choice);
        }
    }

    public interface OnMenuChoiceListener {
        public static final int NONE = 0;
        public static final int CHOICE_ONE = 1;
        public static final int CHOICE_TWO = 2;

        void editorAction(int actionId);

    }


    private View createContentView() {
        View rootView = View.inflate(activity, R.layout.user_photo_modify_menu, null);
        chooseOneView = (TextView) rootView.findViewById(R.id.popup_menu_choice_one);
        chooseTwoView = (TextView) rootView.findViewById(R.id.popup_menu_choice_two);
        chooseOneView.setOnClickListener(this);
        chooseTwoView.setOnClickListener(this);
        return rootView;
    }
}
