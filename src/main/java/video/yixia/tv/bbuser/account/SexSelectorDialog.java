/*
 * Lets the user pick one of two sex values, 1 or 2, in a skinned dialog, and hands the confirmed
 * value to OnSexSelectedListener. showSexDialog seeds the value before the dialog is shown. The
 * views do not exist until onCreate, so at that point setSex only stores the value, and onCreate
 * calls setSex again to draw the images. Tapping an image changes the pending value and swaps the
 * selected and unselected drawables. Confirm dismisses the dialog and reports the value; cancel
 * dismisses it without a callback.
 */
package video.yixia.tv.bbuser.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelteno.view.BaseDialog;

import org.solvetra.qskinloader.SkinManager;

import video.yixia.tv.bbuser.R;

public class SexSelectorDialog extends BaseDialog {

    private OnSexSelectedListener listener;
    private ViewHolder views;
    private View contentView;
    /**
     * Pending value, kept as 1 or 2 by setSex; it is 1 until something else is chosen.
     */
    private int sex = 1;

    public SexSelectorDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentView = LayoutInflater.from(getContext()).inflate(R.layout.kg_sex_selector_dialog, null);
        setContentView(contentView);

        // The skin is applied to the whole inflated tree before the views are bound and the images
        // set.
        SkinManager.getInstance().applySkin(contentView, true);

        views = new ViewHolder(contentView);
        bindListeners();
        // Draws the value stored before the dialog was created, such as one seeded by
        // showSexDialog.
        setSex(sex);
    }

    private void bindListeners() {
        views.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        views.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the listener runs; the listener gets the value held at
                // the moment of confirming.
                dismiss();
                if (listener != null) {
                    listener.onSexSelected(sex);
                }
            }
        });
        views.manImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSex(1);
            }
        });
        views.womanImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSex(2);
            }
        });
    }

    public void setOnSelectedListener(OnSexSelectedListener listener) {
        this.listener = listener;
    }

    private void setSex(int sex) {
        // Any value other than 1 becomes 2: for example, 0 or 3 both store 2. The two images
        // follow the same split.
        this.sex = sex == 1 ? 1 : 2;
        // views is null before onCreate, so an early call only records the value.
        if (views != null) {
            setImageSelected(views.manImage, sex == 1);
            setImageSelected(views.womanImage, sex != 1);
        }
    }

    /**
     * Picks the drawable from the view's tag: "1" selects the man image set and "2" the woman set.
     * An empty or missing tag returns at once and leaves the view untouched, including its
     * selected state.
     */
    private void setImageSelected(ImageView imageView, boolean state) {
        String tag = (String) imageView.getTag();

        if (TextUtils.isEmpty(tag)) {
            return;
        }

        imageView.setSelected(state);

        if (tag.equals("1")) {
            imageView.setImageResource(imageView.isSelected() ? R.mipmap.kg_account_selector_man_selected : R.mipmap.kg_account_selector_man_unselected);
        }

        if (tag.equals("2")) {
            imageView.setImageResource(imageView.isSelected() ? R.mipmap.kg_account_selector_woman_selected : R.mipmap.kg_account_selector_woman_unselected);
        }
    }

    public interface OnSexSelectedListener {
        void onSexSelected(int sex);
    }

    public static void showSexDialog(Activity activity, String sex, OnSexSelectedListener listener) {
        SexSelectorDialog dialog = new SexSelectorDialog(activity, R.style.Dialog_Common);
        // A null or empty string starts on 1. Any other string must parse as an int, and parseInt
        // throws NumberFormatException if it does not.
        dialog.setSex(TextUtils.isEmpty(sex) ? 1 : Integer.parseInt(sex));
        dialog.setOnSelectedListener(listener);
        dialog.show();
    }

    /**
     * Looks up the layout's views once so the listeners and setSex can reach them.
     */
    static class ViewHolder {
        TextView title;
        ImageView manImage;
        TextView manText;
        ImageView womanImage;
        TextView womanText;
        LinearLayout content;
        Button cancelButton;
        Button confirmButton;

        ViewHolder(View contentView) {
            title = (TextView) contentView.findViewById(R.id.tv_title);
            manImage = (ImageView) contentView.findViewById(R.id.iv_selector_man);
            manText = (TextView) contentView.findViewById(R.id.tv_selector_man);
            womanImage = (ImageView) contentView.findViewById(R.id.iv_selector_woman);
            womanText = (TextView) contentView.findViewById(R.id.tv_selector_woman);
            content = (LinearLayout) contentView.findViewById(R.id.ll_content);
            cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
            confirmButton = (Button) contentView.findViewById(R.id.btn_confirm);
        }
    }
}
