/*
 * Task-center tab button: it switches between two inflated layouts, shows a reward badge and a
 * config-driven tips text, and runs a ripple animation to draw attention. TaskCenterEvents from
 * the event bus choose which layout shows and ask NewTaskPresenter for cached task data, which
 * returns through updateTaskModuleList to fill the badge. The same events schedule or cancel the
 * ripple through a handler that holds the view weakly. The last visit to index 6 is stored as a
 * timestamp in preferences and compared by calendar day to decide whether the ripple and the tips
 * still show. Bus registration follows attach, detach and the activity's destroy, and a ripple
 * start pending at detach is queued again on the next attach.
 */
package com.kg.v1.task;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adolescent.AdolescentModeHelper;
import app.config.GlobalConfig2;
import app.taskcenter.BaseTaskViewContract;
import common.model.PlaybackEvent;
import share.UserModel;

import com.lanveto.player.R;
import com.mirovex.mvp.INetTaskListener;
import com.mirovex.v3.model.taskcenterbean.TaskBean;
import com.pelteno.ripple.RippleUtils;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.eventbus.TaskCenterEvent;
import com.kg.v1.task_center.presenter.NewTaskPresenter;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

import prefs.PreferenceStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.solvetra.qskinloader.SkinManager;

import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.logger.DebugLog;

/**
 * Des: 任务tub按键状态控制以及数据绑定
 */
public class TaskTabButtonView extends RelativeLayout implements LifecycleObserver,INetTaskListener, BaseTaskViewContract {

    private View rootView;
    private TaskTabViewHolder viewHolder;
    private WeakHandler handler;
    private BreathingLight rippleAnimator;
    /**
     * Last index from a TaskCenterEvent with mState 1; -1 until the first one arrives.
     */
    private int currentTabIndex = -1;
    /**
     * Codes compared against msg.what in dispatchMessage; the handler carries no other codes from
     * this class.
     */
    private int MSG_START_RIPPLE = 1;
    private int MSG_STOP_RIPPLE = 2;
    private String logTag = "TaskTabButtonView";
    private NewTaskPresenter presenter;
    /**
     * Wait of 5000 ms before the ripple starts after switching to another index, or after
     * reattaching.
     */
    private long delayMillis = 5*1000;
    /**
     * Set when the badge is shown and blocks further cache fetches; only a playback event at
     * position 0 or 3 clears it.
     */
    private boolean hasRedDot = false;
    /** Set when a detach held back a pending ripple start. */
    private boolean ripplePending = false;

    public TaskTabButtonView(Context context) {
        super(context);
        initView();
    }

    public TaskTabButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TaskTabButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * design: 任务界面返回久数据，检查今日是否有奖励
     */
    @Override
    public void updateTaskModuleList(TaskBean taskListBean, int type) {
        try {
            // The badge shows today's sign-in reward. Verified users look it up by today's day
            // number as a string key, and others use key "1"; for example, day 3 with reward 20
            // shows "+20". Without sign data the badge hides, and any exception during the lookup
            // leaves the badge as it was.
            if (taskListBean != null && presenter != null) {
                if (viewHolder!= null&& viewHolder.redDot!=null&&taskListBean!=null && taskListBean.getSignList()!=null && taskListBean.getSignList().getToday()!=null) {
                    int reward = 0 ;
                    if (KgUserInfo.getInstance().isVerified()){
                         reward = taskListBean.getSignList().getList().get(taskListBean.getSignList().getToday().getDay() + "").getReward();
                    }else {
                        reward = taskListBean.getSignList().getList().get("1").getReward();
                    }
                    viewHolder.redDot.setVisibility(View.VISIBLE);
                    hasRedDot = true;
                    viewHolder.redDot.setText("+" + reward);
                }else {
                    viewHolder.redDot.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }



    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginEvent(PlaybackEvent event) {
        // Positions 0 and 3 hide the badge and clear hasRedDot, so the next qualifying event
        // fetches task data again.
        switch (event.getPosition()) {
            case 0:
            case 3:
                viewHolder.redDot.setVisibility(View.GONE);
                hasRedDot = false;
                break;
        }
    }

    @Override
    public void onSuccess(@NonNull String requestTag, @NonNull NetResponse<String> response, @Nullable Object object) {

    }

    @Override
    public void onFailure(@NonNull String requestTag, @NonNull NetException error, @Nullable Object object) {

    }

    private void initView() {
        // The presenter reports back through this view's contract methods. Registering here is
        // checked by isRegistered in onAttachedToWindow, so the attach does not register twice.
        presenter = new NewTaskPresenter(getContext(),this);
        EventBus.getDefault().register(this);

        // Only a FragmentActivity context ties the view to the activity lifecycle, so onDestroy
        // unregisters when the activity is destroyed; failures are ignored.
        if (getContext() != null && getContext() instanceof FragmentActivity){
            try {
                ((FragmentActivity)getContext()).getLifecycle().addObserver(this);
            }catch (Exception error){
            }
        }

        try {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rootView = inflater.inflate(R.layout.kg_v1_tab_task, this,true);
            viewHolder = new TaskTabViewHolder(rootView);
            handler = new WeakHandler(this);
            delayMillis = 5 * 1000;
            // An inflation failure is printed and leaves viewHolder and handler null.
            SkinManager.with(viewHolder.taskIcon).setViewAttrs("src", R.mipmap.kg_main_tab_btn_task_dmodel).applySkin(false);
        }catch (Exception e){
            e.printStackTrace();
        }
        refreshTabConfig();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(){
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // Selected shows the fixed selected icon, and unselected reapplies the skinned default.
        // Monitoring mode then hides the whole button after the config refresh.
        super.setSelected(selected);
        if (viewHolder!=null) {
            if (selected) {
                viewHolder.taskIcon.setImageResource(R.mipmap.kg_main_tab_btn_task_selected);
            }else {
                SkinManager.with(viewHolder.taskIcon).setViewAttrs("src", R.mipmap.kg_main_tab_btn_task_dmodel).applySkin(true);
            }
            refreshTabConfig();
            if (AdolescentModeHelper.getInstance().isMonitoringEnabled()) {
                this.setVisibility(GONE);
            }
        }
    }

    private void refreshTabConfig(){
        // In monitoring mode the tips are hidden. Otherwise the JSON config gives iconShow and
        // iconTitle; iconShow 2 hides the tips once a visit was recorded today, and any other
        // value shows them. An empty config leaves the tips untouched, and bad JSON is printed.
        if (AdolescentModeHelper.getInstance().isMonitoringEnabled()) {
            viewHolder.tipsText.setVisibility(GONE);
        }else {
            String tabTaskConfig = GlobalConfig2.getInstance().getString("bobo.homepage.tab.task.config", "");
            if (!TextUtils.isEmpty(tabTaskConfig)) {
                try {
                    JSONObject jsonObject = new JSONObject(tabTaskConfig);
                    int tabIconShowType = jsonObject.getInt("iconShow");
                    String title = jsonObject.getString("iconTitle");
                    viewHolder.tipsText.setVisibility(tabIconShowType == 2&&isVisitedToday()?GONE:VISIBLE);
                    viewHolder.tipsText.setText(title);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskCenterEvent(TaskCenterEvent taskCenterEvent) {
        if (! AdolescentModeHelper.getInstance().isMonitoringEnabled()) {
            // Outside the task tab, logged-out users and verified users who have not signed get
            // taskItem2 and a cache fetch unless a badge already shows. A switch to the task tab
            // shows taskItem1.
            if (!taskCenterEvent.isCurrentChange2TaskTab) {
                //拉取数据
                if (!KgUserInfo.getInstance().isVerified() || (KgUserInfo.getInstance().isVerified()&&!UserModel.Companion.getInstance().isSigned())) {
                    if (viewHolder != null && viewHolder.taskItem1!=null&&viewHolder.taskItem2!=null) {
                        viewHolder.taskItem1.setVisibility(View.GONE);
                        viewHolder.taskItem2.setVisibility(View.VISIBLE);
                        if (!hasRedDot) {
                            presenter.fetchTaskPrefreCache();
                        }
                    }
                }
            } else {
                if (viewHolder != null && viewHolder.taskItem1!=null&&viewHolder.taskItem2!=null) {
                    viewHolder.taskItem1.setVisibility(View.VISIBLE);
                    viewHolder.taskItem2.setVisibility(View.GONE);
                }
            }

            // Every mState 1 event stops the ripple first. For index 6 it cancels a pending start,
            // stores the visit time and, when arriving from another index, reports a click, plus a
            // show if the page already loaded. Any other new index without a visit today queues a
            // ripple; for example, moving from 2 to 3 queues it for 5 s, and index 6 within that
            // time cancels it.
            if (taskCenterEvent.mState == 1 && handler != null) {
                handler.sendEmptyMessage(MSG_STOP_RIPPLE);
                if (taskCenterEvent.mIndex == 6) {
                    handler.removeMessages(MSG_START_RIPPLE);
                    saveVisitTime();
                    if (currentTabIndex != 6) {
                        StatisticsReporter.getInstance().reportRedMeClick(KgUserInfo.getInstance().isVerified() ? 1 : 0);
                        if (TaskCenterFragment.sIsWebhasbeLoaded) {
                            StatisticsReporter.getInstance().reportRedMeShow(KgUserInfo.getInstance().isVerified() ? 1 : 0);
                        }
                    }
                } else {
                    if (currentTabIndex != taskCenterEvent.mIndex) {
                        if (!isVisitedToday()) {
                            handler.removeMessages(MSG_START_RIPPLE);
                            handler.sendEmptyMessageDelayed(MSG_START_RIPPLE, delayMillis);
                        }
                    }
                }
                currentTabIndex = taskCenterEvent.mIndex;
                DebugLog.d(logTag, "task tab=" + currentTabIndex);
            }
        }
    }


    public void dispatchMessage(Message msg){
        // Each start builds a new animator at scale 0.5 on both axes; stopping drops the animator
        // and also removes ripple drawing from this view through RippleUtils.
        if (msg.what == MSG_START_RIPPLE) {
            rippleAnimator = new BreathingLight(this,0.5f,0.5f);
            if (rippleAnimator != null) {
                rippleAnimator.start();
            }
        }
        if (msg.what == MSG_STOP_RIPPLE) {
            if (rippleAnimator != null) {
                rippleAnimator.stop();
            }
            rippleAnimator = null;
            RippleUtils.removeRipple(this);
        }
    }

    private boolean isVisitedToday(){
        boolean isVisited = false;
        try {
            // Compares yyyyMMdd strings of the stored time and now in the default time zone. With
            // no stored value the default 0 formats to a day that is not today; a visit at 23:59
            // yesterday checked at 00:01 also gives false, and errors give false.
            long lastVisitTimeMills =  PreferenceStore.getInstance().getLong("bb_task_center_visit_time",0);
            Date lastVisitDate = new Date(lastVisitTimeMills);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
            String lastVisitDateFormat = dateFormat.format(lastVisitDate);
            String nowVisitDateFormat =  dateFormat.format(new Date());
            isVisited = lastVisitDateFormat.equals(nowVisitDateFormat);
        }catch (Exception e){
        }
        return isVisited;
    }

    /**
     * Static, so queued messages do not hold the view; once the view is collected, its messages
     * are dropped.
     */
    public static class WeakHandler extends Handler {

        private WeakReference<TaskTabButtonView> viewRef;

        public WeakHandler(TaskTabButtonView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (viewRef.get() != null) {
                viewRef.get().dispatchMessage(msg);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each measure pass resets the running animator's scale to 0.5 on both axes.
        if (rippleAnimator != null) {
            rippleAnimator.setScale(0.5f,0.5f);
        }
    }

    private void saveVisitTime(){
        // Written on each index-6 event and read by isVisitedToday for the ripple and the tips.
        PreferenceStore.getInstance().putLong("bb_task_center_visit_time",System.currentTimeMillis());
    }

    public void setTabName(String name){
        if (viewHolder != null){
            viewHolder.setTabName2(name);
        }
    }

    static class TaskTabViewHolder {
        View taskItem1;
        View taskItem2;
        TextView redDot;
        ImageView animImage;
        ImageView taskIcon;
        TextView taskTitle;
        TextView tipsText;
        TextView taskTitle2;

        TaskTabViewHolder(View view) {
            taskItem1 = view.findViewById(R.id.main_tab_item_task1);
            taskItem2 = view.findViewById(R.id.main_tab_item_task2);
            redDot = (TextView) view.findViewById(R.id.red_dot);
            animImage = (ImageView) view.findViewById(R.id.main_tab_task_anim_img);
            taskIcon = (ImageView) view.findViewById(R.id.main_tab_item_task_img);
            taskTitle = (TextView) view.findViewById(R.id.main_tab_item_task_tx);
            tipsText = (TextView) view.findViewById(R.id.main_tab_tv_tips);
            taskTitle2 = (TextView) view.findViewById(R.id.main_tab_item_task_tx2);
        }

        public void setTabName2(String text){
            // Both titles get the same text, and only the second also gets a fixed color resource.
            if (taskTitle != null){
                taskTitle.setText(text);
            }
            if (taskTitle2 != null){
                taskTitle2.setText(text);
                taskTitle2.setTextColor(ContextCompat.getColor(taskTitle2.getContext(),R.color.color_F3A91A_dmodel));
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again after a detach removed it; a held-back ripple restarts with the full
        // delay rather than the time it had left.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        if (ripplePending && handler != null) {
            ripplePending = false;
            handler.sendEmptyMessageDelayed(MSG_START_RIPPLE, delayMillis);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A pending ripple start is held back while detached and queued again on the next attach.
        if (handler != null && handler.hasMessages(MSG_START_RIPPLE)) {
            handler.removeMessages(MSG_START_RIPPLE);
            ripplePending = true;
        }
        // Unregistering on detach keeps bus events from reaching a view that is off screen until
        // it attaches again.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
