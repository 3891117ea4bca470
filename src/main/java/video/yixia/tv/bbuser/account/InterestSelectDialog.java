/*
 * A modal dialog that lets the user pick interest categories from a grid. onCreate inflates and
 * skins the layout, then starts LoadTask on a thread pool. LoadTask loads all interests and the
 * user's current selection, then posts message 1 to WeakHandler, whose handleLoaded fills the grid
 * with one tappable tag per interest. Each tap flips that item's selected flag, restyles it and
 * rebuilds selectedInterests from the full list. Submit hands that selection to the SelectListener
 * only when it is non-empty.
 */
package video.yixia.tv.bbuser.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelteno.prompt.PromptManager;
import com.pelteno.view.BaseDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.solvetra.qskinloader.SkinManager;

import video.yixia.tv.bbuser.R;
import video.yixia.tv.bbuser.UserStatisticTracker;
import video.yixia.tv.bbuser.extra.InterestConfig;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.system.CommonUtils;
import video.yixia.tv.lab.thread.ThreadPools;

public class InterestSelectDialog extends BaseDialog implements View.OnClickListener {

    public InterestSelectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Pixels per dp; it stays 1 until onCreate sets it, so item sizes assume onCreate has run.
     */
    private int dpUnit = 1;
    private View rootView;
    /**
     * Caches the layout's child views once, so later code does not repeat findViewById.
     */
    static class ViewHolder {
        ViewHolder(View rootView) {
            titleView =  rootView.findViewById(R.id.tv_title);
            gridLayout = rootView.findViewById(R.id.grid_layout);
            contentView = rootView.findViewById(R.id.ll_content);
            cancelButton = rootView.findViewById(R.id.btn_cancel);
            submitButton = rootView.findViewById(R.id.btn_submit);
        }
        TextView titleView;
        GridLayout gridLayout;
        ScrollView contentView;
        Button cancelButton;
        Button submitButton;
    }

    private ViewHolder holder;
    private InterestConfig interests;                       //所有的兴趣
    /**
     * Starts as the saved selection parsed in LoadTask; after the first tap, collectSelected
     * replaces it with items taken from the interests list.
     */
    public InterestConfig selectedInterests;                //已经选中的兴趣
    private WeakHandler loadHandler;

    /**
     * Writes both fields on a pool thread. If loading throws, no message is posted and the grid
     * stays empty.
     */
    public class LoadTask implements Runnable {
        @Override
        public void run() {
            try {
                interests = InterestConfig.loadCached();
                selectedInterests = InterestConfig.parseConfig(KgUserInfo.getInstance().getGoogleId());
                loadHandler.sendEmptyMessage(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the dialog weakly; a message that arrives after the dialog has been collected is
     * dropped.
     */
    public class WeakHandler extends Handler {

        private WeakReference<InterestSelectDialog> dialogRef;

        public WeakHandler(InterestSelectDialog dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialogRef != null && dialogRef.get() != null) {
                dialogRef.get().handleLoaded(msg);
            }
        }
    }
    private InterestSelectDialog.SelectListener listener;
    private final int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dpUnit = CommonUtils.dipToPx(getContext(), 1);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.kg_interest_seletor_dialog, null);
        SkinManager.getInstance().applySkin(rootView, true);

        setContentView(rootView);
        holder = new ViewHolder(rootView);
        loadHandler = new InterestSelectDialog.WeakHandler(this);
        // Runs off the main thread, so loadHandler must already exist; the task posts message 1 to it
        // to build the grid on the thread that created the handler.
        ThreadPools.getInstance().post(new LoadTask());
        setListeners();
    }

    /**
     * Cancel only dismisses. Submit refuses an empty or null selection with a prompt, and
     * otherwise dismisses before it calls the listener.
     */
    private void setListeners() {
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterestSelectDialog.this.dismiss();
            }
        });

        holder.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedInterests == null || selectedInterests.getItems() == null || selectedInterests.getItems().isEmpty()) {
                    PromptManager.getInstance().show(getContext(), getContext().getString(R.string.kg_user_update_interest_unselected_failed_tips));
                    return;
                }

                InterestSelectDialog.this.dismiss();
                if (listener != null) {
                    listener.onInterestsSelected(selectedInterests);
                }
            }
        });
    }

    /**
     * Stores the item as the view's tag, which onClick reads back. The height is 34dp and the
     * margins are 11dp horizontal and 7.5dp vertical; with dpUnit 3, the vertical margin is (int)
     * 22.5 = 22 px.
     */
    private void addInterestView(InterestConfig.InterestItem data) {
        TextView item = new TextView(getContext());
        item.setText(data.getCategory());
        item.setTag(data);
        item.setTextSize(13);
        item.setGravity(Gravity.CENTER);
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
        layoutParams.height = 34 * dpUnit;
        int width = (int) getContext().getResources().getDimension(R.dimen.dialog_item_width);
        layoutParams.width = width;
        layoutParams.setMargins(11 * dpUnit, (int)(7.5f * dpUnit), 11 * dpUnit, (int)(7.5f * dpUnit));
        holder.gridLayout.addView(item, layoutParams);
        item.setOnClickListener(this);
        applyItemSkin(item, data.isSelected());
    }

    /**
     * Only tagged views, meaning grid items, are handled. The tracker code is chosen before the
     * toggle: 1 means the item is being selected, 2 means it is being deselected.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            final InterestConfig.InterestItem item = (InterestConfig.InterestItem) v.getTag();
            UserStatisticTracker.trackInterestChange(!item.isSelected() ? 1 : 2, item.getCateId(), item.getCategory());
            item.setSelected(!item.isSelected());
            applyItemSkin((TextView) v, item.isSelected());
            collectSelected();
        }
    }

    /**
     * Rebuilds the selection from scratch in list order, so it always mirrors the selected flags
     * on the interests list. The early return leaves the previous selection as it is.
     */
    private void collectSelected() {
        if (interests == null || interests.getItems() == null || interests.getItems().isEmpty()) return;

        selectedInterests = new InterestConfig();
        List<InterestConfig.InterestItem> items = new ArrayList<InterestConfig.InterestItem>();
        for (int i = 0 ; i< interests.getItems().size(); i++) {
            if (interests.getItems().get(i).isSelected()) {
                items.add(interests.getItems().get(i));
            }
        }
        selectedInterests.setItems(items);
    }

    /**
     * Sets the background and text colour through SkinManager, so they follow the active skin
     * rather than fixed colours.
     */
    private void applyItemSkin(TextView item, boolean selected) {
        SkinManager.with(item).setViewAttrs("background",
                selected ? R.drawable.kg_interest_item_bg_selected_dmodel : R.drawable.kg_interest_item_bg_dmodel).applySkin(false);

        SkinManager.with(item).setViewAttrs("textColor",
                selected ? R.color.color_FD415F : R.color.theme_text_color_3B424C_dmodel).applySkin(false);
    }

    /**
     * Ignores any message other than 1. It clears the grid first, so a repeated load does not
     * duplicate items. It also seeds each item's flag from the saved selection before drawing that
     * item.
     */
    public void handleLoaded(Message msg) {
        if (msg == null || msg.what != 1) return;
        if (interests == null || interests.getItems() == null || interests.getItems().isEmpty()) return;

        holder.gridLayout.removeAllViews();
        for (int i = 0 ; i< interests.getItems().size(); i++) {
            interests.getItems().get(i).setSelected(isSelected(interests.getItems().get(i)));
            addInterestView(interests.getItems().get(i));
        }
    }

    /**
     * Matches by category id, not by object identity, because the saved selection comes from a
     * separate parse.
     */
    private boolean isSelected(InterestConfig.InterestItem interest) {
        if (selectedInterests == null || selectedInterests.getItems() == null || selectedInterests.getItems().isEmpty()) return false;

        for (int i = 0 ; i< selectedInterests.getItems().size(); i++) {
            String key = interest.getCateId();
            String key2 = selectedInterests.getItems().get(i).getCateId();
            if (key.equals(key2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the Dialog_Common style and sets the listener before show(), so the listener is already
     * in place by the time onCreate runs.
     */
    public static void show(Activity activity, InterestSelectDialog.SelectListener listener) {
        InterestSelectDialog dialog = new InterestSelectDialog(activity, R.style.Dialog_Common);
        dialog.setSelectListener(listener);
        dialog.show();
    }

    public void setSelectListener(InterestSelectDialog.SelectListener listener) {
        this.listener = listener;
    }

    /**
     * Receives a selection that always holds at least one item, because submit checks for that
     * first.
     */
    public interface SelectListener {
        void onInterestsSelected(InterestConfig selections);
    }
}
