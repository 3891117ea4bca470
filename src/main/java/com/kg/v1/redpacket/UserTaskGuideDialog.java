/*
 * Decides whether to show a task guide popup, fetches its task list and shows up to three tasks
 * with highlighted description text. Entry is showIfEligible: it checks the local tip counters,
 * user verification and a config node, posts a request, and on a non-empty task list calls
 * showDialog, which adds the fragment with the data in its arguments and raises the counters. The
 * fragment binds the data in onCreateView and reports its show in onActivityCreated. On back,
 * close or a task click it dismisses itself, posts a UserGuideTaskEvent on EventBus and reports
 * the click. It listens on EventBus from onCreate to onDestroy and closes on an UpgradeEvent.
 */
package com.kg.v1.redpacket;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kg.v1.eventbus.UserGuideTaskEvent;
import com.kg.v1.model.RedPacketNode;
import com.kg.v1.model.UserTaskGuideBean;
import com.kg.v1.update.UpgradeEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.JavaBeanCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

import app.api.UrlConfig;
import app.config.GlobalConfig2;
import com.app.v1.deliver.EventBuilder;
import com.app.v1.deliver.StatisticsReporter;
import com.mirovex.v1.model.ServerDataResult;
import prefs.PreferenceStore;
import video.yixia.tv.bbfeedplayer.FeedPlayerManager;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.extra.KgUserInfo;

public class UserTaskGuideDialog extends DialogFragment implements View.OnClickListener {

    private static final String DIALOG_TAG = "UserTaskGuideDialog";
    private TaskGuideViewHolder viewHolder;
    /**
     * Must be set before the fragment's onCreate, as showDialog does before adding it; it is a
     * plain field and not part of the arguments, so a fragment the system recreates starts with
     * false.
     */
    private boolean taskStyle = false;

    private static String REQUEST_TAG = "ResPacketUserTaskGuideDialog";

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    private void setTaskStyle(boolean taskStyle) {
        this.taskStyle = taskStyle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme comes from taskStyle, which showDialog sets to true when the home tab config
        // is 2.
        if (taskStyle) {
            setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_task);
        } else {
            setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_Common);
        }
        // Registered here and unregistered in onDestroy, so onUngrade can receive events for the
        // fragment's whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back press acts like the close icon: a close report, dismissal and a UserGuideTaskEvent
        // with 1.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                reportCloseClick();
                dismissAllowingStateLoss();
                EventBus.getDefault().post(new UserGuideTaskEvent(1));
            }
        };
    }

    private void bindTaskGuide(UserTaskGuideBean data) {
        // Without a top title nothing is bound, not even the tasks, so the layout defaults stay.
        if (data == null || data.getTopTitle() == null) return;
        viewHolder.titleText.setText(data.getTopTitle().getTitle());
        // The description may carry <<<...>>> markers, which become colored text.
        setHighlightedText(viewHolder.descText, data.getTopTitle().getDesc());
        viewHolder.remarkText.setText(data.getTopTitle().getRemark());
        // Only the first three tasks fill the three fixed rows; extra tasks are ignored, and rows
        // with no task keep their layout content.
        for (int i = 0; i < data.getTasks().size(); i++) {
            if (i == 0) {
                UserTaskGuideBean.TasksBean task = data.getTasks().get(i);
                viewHolder.task1Title.setText(task.getTitle());
                viewHolder.task1Button.setText(task.getBtntext());
                // The task id is stored as a String tag, which onClick reads back and forwards in
                // the event and the report.
                viewHolder.task1Button.setTag("" + task.getTaskId());
                // Status 1 means finished: the button hides and the finished icon shows; any other
                // status shows the button.
                viewHolder.task1Button.setVisibility(task.getStatus() == 1 ? View.GONE : View.VISIBLE);
                viewHolder.task1Finished.setVisibility(task.getStatus() == 1 ? View.VISIBLE : View.GONE);
            }
            if (i == 1) {
                UserTaskGuideBean.TasksBean task = data.getTasks().get(i);
                viewHolder.task2Title.setText(task.getTitle());
                viewHolder.task2Button.setText(task.getBtntext());
                viewHolder.task2Button.setTag("" + task.getTaskId());
                viewHolder.task2Button.setVisibility(task.getStatus() == 1 ? View.GONE : View.VISIBLE);
                viewHolder.task2Finished.setVisibility(task.getStatus() == 1 ? View.VISIBLE : View.GONE);
            }
            if (i == 2) {
                UserTaskGuideBean.TasksBean task = data.getTasks().get(i);
                viewHolder.task3Title.setText(task.getTitle());
                viewHolder.task3Button.setText(task.getBtntext());
                viewHolder.task3Button.setTag("" + task.getTaskId());
                viewHolder.task3Button.setVisibility(task.getStatus() == 1 ? View.GONE : View.VISIBLE);
                viewHolder.task3Finished.setVisibility(task.getStatus() == 1 ? View.VISIBLE : View.GONE);
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_redpacket_user_task_dialog, container, false);
        // Touching outside does not close the dialog, so it closes through the close icon, a task
        // button or back.
        getDialog().setCanceledOnTouchOutside(false);
        this.viewHolder = new TaskGuideViewHolder(view);
        viewHolder.closeIcon.setOnClickListener(this);
        viewHolder.task1Button.setOnClickListener(this);
        viewHolder.task2Button.setOnClickListener(this);
        viewHolder.task3Button.setOnClickListener(this);
        // The task data arrives under "data" from showDialog; with no arguments or a value of
        // another type, the views keep their layout text.
        if (getArguments() != null) {
            Object taskGuide = getArguments().get("data");
            if (taskGuide != null && taskGuide instanceof UserTaskGuideBean) {
                bindTaskGuide((UserTaskGuideBean) taskGuide);
            }
        }
        return view;
    }

    /**
     * Removes each <<<...>>> marker pair and colors the text inside it, returning whether any span
     * was added; the [^<]* group means the inner text cannot contain '<'. Example:
     * "a<<<x>>>b<<<yy>>>c" becomes "axbyyc", with "x" at 1–2 and "yy" at 3–5 colored.
     */
    protected boolean setHighlightedText(TextView textView, String originText) {
        boolean highlighted = false;
        // Text with only one kind of marker, or none, is shown unchanged; text with both kinds but
        // no full match also ends up unchanged, and the method returns false.
        if (originText.contains("<<<") && originText.contains(">>>")) {
            String pattern = "<<<([^<]*)>>>";

            Pattern r = Pattern.compile(pattern);

            Matcher m = r.matcher(originText);

            SpannableStringBuilder ssb = new SpannableStringBuilder(originText);
            List<String> splitList = new ArrayList<>();
            while (m.find()) {
                splitList.add(m.group(0));
            }
            // Each search starts after the previous match, so equal markers map to successive
            // occurrences; the first search starts at -1, which indexOf treats as 0.
            int endIndex = -1;
            for (int i = 0; i < splitList.size(); i++) {
                ForegroundColorSpan span = new ForegroundColorSpan(
                        Color.parseColor("#FD541D"));
                // each earlier match already lost its 6 marker characters, so offsets shift by i * 6
                int idx = originText.indexOf(splitList.get(i), endIndex);
                endIndex = idx + splitList.get(i).length();
                // The span covers the whole marker before the markers are cut out, and deleting
                // text inside it shrinks it to the inner text. For "a<<<x>>>b": idx 1, endIndex 8,
                // span 1..8; removing 1..4 and then 2..5 leaves the span at 1..2 over "x".
                ssb.setSpan(span, idx - i * 6, endIndex - i * 6,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                ssb.replace(idx - i * 6, idx + 3 - i * 6, "");
                // Once the opening marker is gone, the closing one starts three characters earlier
                // than endIndex - 3, hence endIndex - 6.
                ssb.replace(endIndex - 6 - i * 6, endIndex - 3 - i * 6, "");
                highlighted = true;
            }
            textView.setText(ssb);
        } else {
            textView.setText(originText);
        }
        return highlighted;
    }

    @Subscribe
    public void onUngrade(UpgradeEvent event) {
        // Any UpgradeEvent closes the dialog, allowing state loss so the call does not throw after
        // the activity has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // Close icon: dismisses, posts a UserGuideTaskEvent with 1 and reports area 2.
        if (v.getId() == R.id.iv_close) {
            dismiss();
            EventBus.getDefault().post(new UserGuideTaskEvent(1));
            reportCloseClick();
        }
        // The three task buttons behave the same: the event and the report carry the task id from
        // the button tag set in bindTaskGuide, with 0 as the event's second argument.
        if (v.getId() == R.id.tv_btn_3) {
            dismiss();
            EventBus.getDefault().post(new UserGuideTaskEvent((String) v.getTag(), 0));
            reportTaskClick((String) v.getTag());
        }
        if (v.getId() == R.id.tv_btn_2) {
            dismiss();
            EventBus.getDefault().post(new UserGuideTaskEvent((String) v.getTag(), 0));
            reportTaskClick((String) v.getTag());
        }
        if (v.getId() == R.id.tv_btn_1) {
            dismiss();
            EventBus.getDefault().post(new UserGuideTaskEvent((String) v.getTag(), 0));
            reportTaskClick((String) v.getTag());
        }
    }

    private void reportTaskClick(String tag) {
        // The "to" param is 1 when the home tab config is 2, and 2 otherwise, including the
        // default of 1.
        new EventBuilder()
                .addParam("from", "2")
                .addParam("type", "7")
                .addParam("area", "1")
                .addParam("to", String.valueOf(GlobalConfig2.getInstance().getInt("bobo.homepage.tab.config", 1) == 2 ? 1 : 2))
                .addParam("taskId", tag)
                .setEventName("red_popup_click")
                .send();
    }

    /**
     * Sent for both the close icon and back press; area 2 sets it apart from task clicks, which
     * send area 1.
     */
    private void reportCloseClick() {
        new EventBuilder()
                .addParam("from", "2")
                .addParam("type", "7")
                .addParam("area", "2")
                .setEventName("red_popup_click")
                .send();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the player mode on every destroy, whichever way the dialog closed.
        FeedPlayerManager.getInstance().setPlayerMode(-1);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Holds the views of the fixed three-row layout; tasks one to three map to the _1, _2 and _3
     * ids.
     */
    static class TaskGuideViewHolder {
        ImageView closeIcon;
        TextView titleText;
        TextView descText;
        TextView remarkText;
        TextView task3Title;
        ImageView task3Finished;
        TextView task3Button;
        RelativeLayout layout3;
        TextView task2Title;
        ImageView task2Finished;
        TextView task2Button;
        RelativeLayout layout2;
        TextView task1Title;
        ImageView task1Finished;
        TextView task1Button;
        RelativeLayout layout1;
        RelativeLayout floatContainer;

        TaskGuideViewHolder(View view) {
            this.closeIcon = (ImageView) view.findViewById(R.id.iv_close);
            this.titleText = (TextView) view.findViewById(R.id.tv_msg_1);
            this.descText = (TextView) view.findViewById(R.id.tv_msg_2);
            this.remarkText = (TextView) view.findViewById(R.id.tv_msg_3);

            this.task3Title = (TextView) view.findViewById(R.id.tv_task_3);
            this.task3Finished = (ImageView) view.findViewById(R.id.iv_task_finished_3);
            this.task3Button = (TextView) view.findViewById(R.id.tv_btn_3);
            this.layout3 = (RelativeLayout) view.findViewById(R.id.layout_3);

            this.task2Title = (TextView) view.findViewById(R.id.tv_task_2);
            this.task2Finished = (ImageView) view.findViewById(R.id.iv_task_finished_2);
            this.task2Button = (TextView) view.findViewById(R.id.tv_btn_2);
            this.layout2 = (RelativeLayout) view.findViewById(R.id.layout_2);

            this.task1Title = (TextView) view.findViewById(R.id.tv_task_1);
            this.task1Finished = (ImageView) view.findViewById(R.id.iv_task_finished_1);
            this.task1Button = (TextView) view.findViewById(R.id.tv_btn_1);
            this.layout1 = (RelativeLayout) view.findViewById(R.id.layout_1);

            this.floatContainer = (RelativeLayout) view.findViewById(R.id.float_container);
        }
    }

    /**
     * True only when the node sparse array exists and its entry at key 6 is present and enabled.
     */
    private static boolean isTaskNodeEnabled() {
        SparseArray<RedPacketNode> nodeSparse = RedPacketConfiguration.getInstance().getNodeSparse();
        if (nodeSparse == null) return false;
        RedPacketNode node = nodeSparse.get(6);
        return node != null && node.isEnabled();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            HashMap<String, String> eventParams = new HashMap<>();
            eventParams.put("from", String.valueOf(2));
            eventParams.put("type", String.valueOf(7));
            // prev reports whether the login redirect flag was set, then the flag is cleared so
            // only the first show after it counts.
            eventParams.put("prev", String.valueOf(RedPacketEntranceDialog.loginRedirectActive ? 1 : 0));
            RedPacketEntranceDialog.loginRedirectActive = false;
            StatisticsReporter.reportEventWithMap("red_popup_show", eventParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean shouldShowTips() {
        int registeredId = PreferenceStore.getInstance().getInt("bb_redpacket_task_tips_time", 0);
        long lastTasksTipsTime = PreferenceStore.getInstance()
                .getLong("bb_redpacket_task_tips_timestamp", 0L);
        // Passes when fewer than three shows are recorded and the last one was not today; with
        // nothing stored, count 0 and timestamp 0 pass. After the third show the count is 3 and
        // this returns false, since no code here lowers the count.
        return registeredId < 3 && !DateUtils.isToday(lastTasksTipsTime);
    }

    /**
     * Adds the dialog unless one is already visible, and records when and how often it was shown.
     */
    private static void showDialog(Activity activity, Bundle bundle) {
        try {
            // Home tab config 2 selects the task style theme.
            boolean eligibleForTaskUi = GlobalConfig2.getInstance().getInt("bobo.homepage.tab.config", 1) == 2;
            int registeredId = PreferenceStore.getInstance().getInt("bb_redpacket_task_tips_time", 0);
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            Fragment fragment = fm.findFragmentByTag(DIALOG_TAG);
            // A visible instance blocks a second one; an instance that exists but is not visible
            // does not.
            if (fragment != null && fragment.isVisible()) return;
            DialogFragment df = new UserTaskGuideDialog();
            ((UserTaskGuideDialog) df).setTaskStyle(eligibleForTaskUi);
            if (bundle != null) {
                df.setArguments(bundle);
            }
            // commitAllowingStateLoss lets the add go through after state saving instead of
            // throwing.
            fm.beginTransaction()
                    .add(df, DIALOG_TAG)
                    .commitAllowingStateLoss();
            // The counters are updated right after the commit is queued, so they count requested
            // shows; e.g. a stored count of 2 becomes 3, and shouldShowTips then returns false.
            PreferenceStore.getInstance().putLong("bb_redpacket_task_tips_timestamp", System.currentTimeMillis());
            PreferenceStore.getInstance().putInt("bb_redpacket_task_tips_time", registeredId + 1);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the caller the asynchronous outcome: shown once showDialog has run, skipped on an
     * empty result or a failed request.
     */
    public interface TaskGuideCallback {
        void onTaskGuideShown();

        void onTaskGuideSkipped();
    }

    /**
     * @param activity the activity that will host the dialog
     * @return true - an api request will be sent in the background, and if
     * the response satisfies then the dialog will be shown; false - it does not
     * need to show the dialog at all
     */
    public static boolean showIfEligible(final Activity activity, final TaskGuideCallback callback) {
        // All three checks must pass before any request is made; a false return means the callback
        // is never called.
        boolean eligibleForApiCall = shouldShowTips()
                && KgUserInfo.getInstance().isVerified()
                && isTaskNodeEnabled();
        if (!eligibleForApiCall) return false;
        NetGo.post(UrlConfig.TaskApiUrls.FeedTaskUrl)
                .submitType("application/x-www-form-urlencoded")
                .requestType(200)
                .tag(REQUEST_TAG)
                .enqueue(new JavaBeanCallback<ServerDataResult<UserTaskGuideBean>>() {
                    @Override
                    public void onSuccess(NetResponse<ServerDataResult<UserTaskGuideBean>> response) {
                        // A bean counts only when the response, body, data and a non-empty task
                        // list are all present; any missing part leads to skipped.
                        UserTaskGuideBean bean = (response != null && response.getBody() != null
                                && response.getBody().getData() != null
                                && response.getBody().getData().getTasks() != null
                                && !response.getBody().getData().getTasks().isEmpty())
                                ? response.getBody().getData() : null;
                        if (bean != null) {
                            Bundle args = new Bundle();
                            // UserTaskGuideBean must be Serializable for this put; onCreateView
                            // reads it back under the same key.
                            args.putSerializable("data", response.getBody().getData());
                            showDialog(activity, args);
                            // Called after showDialog returns, whatever showDialog did, including
                            // returning early for a visible dialog or catching an exception.
                            if (callback != null)
                                callback.onTaskGuideShown();
                        } else {
                            if (callback != null)
                                callback.onTaskGuideSkipped();
                        }
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        if (callback != null)
                            callback.onTaskGuideSkipped();
                    }
                });
        // True only means the request was queued; the outcome arrives through the callback.
        return true;
    }
}
