/*
 * A task-center screen that a presenter feeds and that an event bus refreshes. The presenter is
 * made in onCreate and tied to the fragment lifecycle. onViewCreated wires the views, registers
 * for events and fires the first three requests. Presenter answers come back through the contract
 * methods: a task list rebuilds the whole DelegateAdapter, and the first successful list also
 * handles the opening arguments once. A task started from a row is remembered in mRunningTask; a
 * matching RewardTaskEvent is parked in mRewardTaskEvent and handled on the next onResume. Most
 * claims, events and dialogs end by asking the presenter for the task list again.
 */
package com.kg.v1.task_center;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.kg.v1.eventbus.RedPacketConfigUpdateEvent;
import com.kg.v1.eventbus.RewardTaskEvent;
import com.kg.v1.eventbus.RewardTaskStatusEvent;
import com.kg.v1.eventbus.TaskCenterEvent;
import com.kg.v1.model.BbRewardGoldNode;
import com.kg.v1.model.RewardVideoAdNode;
import com.kg.v1.redpacket.RedPacketLoginActivity;
import com.kg.v1.redpacket.RedPacketRewardNewDialog;
import com.kg.v1.task_center.bean.TaskTabBean;
import com.kg.v1.task_center.common.TaskBusinessHelp;
import com.kg.v1.task_center.iface.ILIfeCycleView;
import com.kg.v1.task_center.presenter.NewTaskPresenter;
import com.kg.v1.task_center.treasure.ITreasureFloatViewCallback;
import com.kg.v1.task_center.treasure.TreasureFloatView;
import com.kg.v1.task_center.widget.TaskHeaderView;
import com.kg.v1.task_center.widget.TaskNodeItemView;
import com.kg.v1.task_center.widget.TaskRewardCoinView;
import com.lanveto.player.R;
import com.mirovex.base.BaseBoboFragment;
import com.mirovex.v3.model.taskcenterbean.TaskBean;
import com.mirovex.v3.model.taskcenterbean.TaskCoinBean;
import com.mirovex.v3.model.taskcenterbean.TaskCoinListBean;
import com.mirovex.v3.model.taskcenterbean.TaskListBean;
import com.mirovex.v3.model.taskcenterbean.TaskNodeBean;
import com.pelteno.view.Tips;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.task.adapter.TaskDoorItemAdapter;
import app.task.adapter.TaskHeaderAdapter;
import app.task.adapter.TaskHelpAdapter;
import app.taskcenter.HttTaskViewContract;
import app.taskcenter.TaskViewContact;
import event.UserLoginEvent;
import kotlin.Unit;
import tv.yixia.bb.cyvatro.adapter.DelegateListAdapter;
import video.yixia.tv.bbuser.extra.KgUserInfo;

/**
 * The native task center: page 74508 of SimpleFragmentActivity, and the main screen's task tab
 * through TaskCenterHomeFragment. NewTaskPresenter loads the task list, the tabs and today's
 * business coins; the list shows the header (reward, sign-in strip, banner), the entry grid, the
 * task rows and the help line through vlayout's DelegateAdapter, with the treasure box floating
 * over them. A task is started, claimed or reported here, and the coins it paid show in the reward
 * dialog.
 */
public class TaskCenterFragment extends BaseBoboFragment implements TaskViewContact, HttTaskViewContract,
        ITreasureFloatViewCallback, Tips.TipCallback {

    /** The arguments TaskTransitionDialog.enterTaskPlace hands on. */
    private static final String PARAMS_TASK_ID = "taskId";
    /**
     * When true, the task named by taskId is only expanded on arrival, not started.
     */
    private static final String PARAMS_NOT_JUMP_TASK = "notJumpTask";
    /** TaskListBean.type of the group shown as the entry grid. */
    private static final String GROUP_DOOR = "door";

    /**
     * Created in onCreate, before any view exists, and registered as a lifecycle observer, so it
     * follows the fragment's lifecycle without explicit calls here.
     */
    private NewTaskPresenter mPresenter;
    private RecyclerView mRecyclerView;
    private Tips mTips;
    private TaskRewardCoinView mRewardCoinView;
    private LinearLayout mTabLayout;
    private TreasureFloatView mTreasureView;
    private DelegateAdapter mDelegateAdapter;
    private TaskHeaderAdapter mHeaderAdapter;
    private TaskHeaderView mHeaderView;
    /**
     * The same list object is handed to the header adapter, which fills it. showTaskList empties
     * it before each rebind, so a listener does not pile up across refreshes.
     */
    private final ArrayList<ILIfeCycleView> mLifeCycleListeners = new ArrayList<>();
    /**
     * The last non-null list the presenter delivered. findTask, handleArgumentsOnce and the cash
     * dialogs read it, and it stays null until the first load succeeds.
     */
    private TaskBean mTaskBean;
    /**
     * Stays true for the fragment's lifetime, so later refreshes never restart the opening task or
     * show the cached reward again.
     */
    private boolean mArgumentsHandled;
    /** The task the user started last: its reward event is reported when the page comes back. */
    private TaskNodeBean mRunningTask;
    /**
     * Written only by onRewardTaskEvent for the running task; onResume consumes and clears it, so
     * each event is handled at most once.
     */
    private RewardTaskEvent mRewardTaskEvent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new NewTaskPresenter(getContext(), this);
        getLifecycle().addObserver(mPresenter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_task_center_native, container, false);
    }

    /**
     * The header adapter must have the listener list before any bind, and EventBus is registered
     * before the first load so no refresh event is missed while the requests run.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.id_task_recyclerView);
        mTips = view.findViewById(R.id.id_task_tips);
        mRewardCoinView = view.findViewById(R.id.id_task_reward_coin_view);
        mTabLayout = view.findViewById(R.id.id_task_tab_layout);
        mTreasureView = view.findViewById(R.id.id_task_treasure_view);
        mTreasureView.setMTreasureBoxCallback(this);
        // DelegateAdapter sub-adapters lay themselves out through vlayout LayoutHelpers, which
        // need a VirtualLayoutManager as the RecyclerView's manager.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mDelegateAdapter = new DelegateAdapter(layoutManager, false);
        mRecyclerView.setAdapter(mDelegateAdapter);
        mHeaderAdapter = new TaskHeaderAdapter(getContext());
        mHeaderAdapter.setLifeCycleListeners(mLifeCycleListeners);
        mHeaderView = new TaskHeaderView(getContext(), mRecyclerView, this);
        mHeaderView.bindLifeCycle(getLifecycle());
        mHeaderView.bindCallback(this);
        mTips.setTipCallback(this);
        mTips.showTip(Tips.TipType.LoadingTip);
        // Registered per view and unregistered in onDestroyView, because the handlers touch the
        // treasure view and the list adapter.
        EventBus.getDefault().register(this);
        loadTaskCenter();
    }

    /**
     * The task list, the navigation tabs and the business coins are three separate requests. Each
     * answers through its own contract method, in no fixed order.
     */
    private void loadTaskCenter() {
        mPresenter.obtainNewTaskListTask();
        mPresenter.obtainTabListTask();
        mPresenter.updateBusinessInfoTask();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from a task that was started here: report what it did, as TaskTransitionDialog does.
        if (mRewardTaskEvent != null) {
            // In the callback, a doWhatType of 1 claims the task's reward through addTaskFetch
            // with the collected parameters, and 0 only reloads the list. Other values do nothing.
            TaskBusinessHelp.dealWithTaskEvent(mRewardTaskEvent, mRunningTask, (doWhatType, taskId, collectParams, duration) -> {
                if (doWhatType == 1) {
                    mPresenter.addTaskFetch(taskId, collectParams);
                } else if (doWhatType == 0) {
                    updateTaskIndex(NewTaskPresenter.UPDATE_REASON_ALL);
                }
                return Unit.INSTANCE;
            });
            // Cleared after handling, so returning to the page again does not report the same task
            // twice.
            mRewardTaskEvent = null;
        }
        mTreasureView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mTreasureView.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This can fire before onViewCreated or after the view is gone, hence the null checks here
        // and below.
        if (mTreasureView != null) {
            mTreasureView.onHiddenChanged(hidden);
        }
        // The loop walks a copy, so a listener that adds or removes itself while being notified
        // does not break the iteration.
        for (ILIfeCycleView listener : new ArrayList<>(mLifeCycleListeners)) {
            listener.onHiddenChanged(hidden);
        }
        if (mRecyclerView != null) {
            // Only rows currently attached to the RecyclerView are told; recycled rows get their
            // state again through onBindViewHolder when rebound.
            for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                View child = mRecyclerView.getChildAt(i);
                if (child instanceof TaskNodeItemView) {
                    ((TaskNodeItemView) child).onParentHiddenChanged(hidden);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mTreasureView.destroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void updateTaskModuleList(TaskBean taskListBean, int type) {
        // Answers arrive asynchronously and may land after the view is destroyed; they are dropped
        // then.
        if (!isAdded() || getView() == null) {
            return;
        }
        // A null list shows the retry tip only if nothing was ever loaded; otherwise the old list
        // stays on screen without a message.
        if (taskListBean == null) {
            // A failed refresh keeps the list already shown.
            if (mTaskBean == null) {
                mTips.showTip(Tips.TipType.Retry);
            }
            return;
        }
        mTips.showTip(Tips.TipType.HideTip);
        mTaskBean = taskListBean;
        showTaskList(taskListBean);
        mTreasureView.setTaskBean(taskListBean);
        // Runs after showTaskList and the treasure update, because findTask inside it needs the
        // new mTaskBean.
        handleArgumentsOnce();
    }

    private void showTaskList(TaskBean bean) {
        // The list is rebuilt from scratch on every load. For example, groups [door, daily, null,
        // newbie] give header, entry grid, daily rows, newbie rows, then the help line if the
        // configuration has helps.
        mDelegateAdapter.clear();
        // The sign-in strip adds itself again with each header bind.
        mLifeCycleListeners.clear();
        mHeaderAdapter.setTaskHeaderView(mHeaderView, bean);
        mDelegateAdapter.addAdapter(mHeaderAdapter);
        if (bean.getTaskList() != null) {
            for (TaskListBean group : bean.getTaskList()) {
                // Null groups and groups without a list add no adapter, so they leave no empty
                // section.
                if (group == null || group.getList() == null) {
                    continue;
                }
                if (GROUP_DOOR.equals(group.getType())) {
                    TaskDoorItemAdapter doorAdapter = new TaskDoorItemAdapter(getContext(), this);
                    doorAdapter.bindData(group);
                    mDelegateAdapter.addAdapter(doorAdapter);
                } else {
                    TaskNodeAdapter nodeAdapter = new TaskNodeAdapter(this);
                    nodeAdapter.replaceAll(group.getList());
                    mDelegateAdapter.addAdapter(nodeAdapter);
                }
            }
        }
        if (bean.getConfigs() != null && bean.getConfigs().getHelps() != null) {
            mDelegateAdapter.addAdapter(new TaskHelpAdapter(getActivity(), bean.getConfigs().getHelps()));
        }
        // One full notify after all adapters are added, instead of one per section.
        mDelegateAdapter.notifyDataSetChanged();
    }

    /**
     * The task the page was opened for (taskId): started, or only opened when notJumpTask; and the
     * reward TaskTransitionDialog kept for it, shown once.
     */
    private void handleArgumentsOnce() {
        if (mArgumentsHandled) {
            return;
        }
        mArgumentsHandled = true;
        // The cache is emptied before the dialog opens, so the kept reward shows once, even if a
        // later arguments pass ran.
        BbRewardGoldNode reward = TaskRewardCache.INSTANCE.getLastReward();
        if (reward != null) {
            TaskRewardCache.INSTANCE.cacheReward(null);
            showReward(reward);
        }
        Bundle args = getArguments();
        // Without arguments, or without a matching task in the loaded list, nothing is started or
        // expanded.
        TaskNodeBean node = args == null ? null : findTask(args.getString(PARAMS_TASK_ID));
        if (node != null) {
            if (args.getBoolean(PARAMS_NOT_JUMP_TASK, false)) {
                callBackItemOpenOrClose(node, true);
            } else {
                callBackItemClickEventTask(node, true);
            }
        }
    }

    /**
     * A linear scan across every group; the first node whose id matches wins. An empty id or no
     * loaded list gives null.
     */
    private TaskNodeBean findTask(String taskId) {
        if (TextUtils.isEmpty(taskId) || mTaskBean == null || mTaskBean.getTaskList() == null) {
            return null;
        }
        for (TaskListBean group : mTaskBean.getTaskList()) {
            if (group != null && group.getList() != null) {
                for (TaskNodeBean node : group.getList()) {
                    if (node != null && TextUtils.equals(taskId, node.getTaskId())) {
                        return node;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void showTaskInfoError(String msg) {
        // This page asks for no share list.
    }

    @Override
    public void onReceiveReward(boolean success, @NonNull String rewardTip, @Nullable BbRewardGoldNode data) {
        onTaskRewarded(success, rewardTip, data);
    }

    @Override
    public void onAddTaskFetch(boolean success, @NonNull String taskId, @Nullable BbRewardGoldNode data) {
        onTaskRewarded(success, taskId, data);
    }

    /**
     * Failures and a detached fragment end here with no refresh. Otherwise the matched row is
     * marked done at once, a reward dialog opens if there is data to show, and the full list is
     * requested again. With no node and no data, only the refresh happens.
     */
    private void onTaskRewarded(boolean success, String taskId, BbRewardGoldNode data) {
        if (!success || !isAdded()) {
            return;
        }
        TaskNodeBean node = findTask(taskId);
        if (data == null && node != null) {
            // The same default reward TaskTransitionDialog shows when the server sends none.
            data = new BbRewardGoldNode();
            // The default reward text uses the row's own rewardGold in the task_center_reward_gold
            // format, followed by fixed title, content and button texts.
            data.setRewardText(getString(R.string.task_center_reward_gold, node.getRewardGold()));
            data.setTitle("恭喜获得");
            data.setContent("任务奖励领取成功");
            data.setButtonText("继续赚钱");
            data.setTaskId(taskId);
        }
        if (node != null) {
            // Status 2 makes the row show the done text and a disabled button until the refreshed
            // list arrives.
            node.setStatus(2);
            mDelegateAdapter.notifyDataSetChanged();
        }
        if (data != null) {
            showReward(data);
        }
        updateTaskIndex(NewTaskPresenter.UPDATE_REASON_ALL);
    }

    private void showReward(BbRewardGoldNode node) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", node);
        RedPacketRewardNewDialog.show(getActivity(), bundle, "TaskCenterFragment");
    }

    @Override
    public void callBackItemClickEventTask(@NonNull TaskNodeBean taskNodeBean, boolean fromSchema) {
        if (!isAdded()) {
            return;
        }
        // A user who is not verified is sent to login first, unless the task allows taking part
        // without login.
        if (!KgUserInfo.getInstance().isVerified() && !taskNodeBean.getNotLogin()) {
            RedPacketLoginActivity.start(getActivity(), false, 6, null);
            return;
        }
        // Only statuses 0 and 1 act: 1 claims the waiting reward and 0 starts the task. Statuses 2
        // and 3, or any other value, do nothing on a tap.
        if (taskNodeBean.getStatus() == 1) {
            // Done, the reward waits to be claimed.
            mPresenter.receiveReward(taskNodeBean.getTaskId());
        } else if (taskNodeBean.getStatus() == 0) {
            // This one task code asks the presenter for a watch-ad reward instead of jumping
            // anywhere.
            if (TaskJump.taskCode61.equals(taskNodeBean.getTaskId())) {
                mPresenter.fetchWatchAdReward();
            } else {
                // Stored before the jump, so the RewardTaskEvent that the started task posts can
                // be matched by task id.
                mRunningTask = taskNodeBean;
                TaskJump.startTaskAction(getActivity(), taskNodeBean);
            }
        }
    }

    @Override
    public void callBackItemOpenOrClose(@NonNull TaskNodeBean taskNodeBean, boolean isOpen) {
        // The expanded flag lives on the shared bean, so it survives rebinding but not a list
        // reload that replaces the beans.
        taskNodeBean.setExpand(isOpen);
        if (mDelegateAdapter != null) {
            mDelegateAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHttDoorTaskClick(TaskNodeBean taskNodeBean) {
        // Grid entries share the row tap path, including the login check and the status handling.
        callBackItemClickEventTask(taskNodeBean, false);
    }

    @Override
    public void onWatchAdFetch(boolean success, @Nullable RewardVideoAdNode node) {
        // The ad reward node goes straight into the same reward dialog under the "data" key, then
        // the list is reloaded.
        if (success && isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", node);
            RedPacketRewardNewDialog.show(getActivity(), bundle, "TaskCenterFragment");
            updateTaskIndex(NewTaskPresenter.UPDATE_REASON_ALL);
        }
    }

    @Override
    public void startCheckinClickEventTask() {
        // The sign-in strip is at the top of the list.
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void showProgress() {
        // On this page a progress request only refreshes today's business coins.
        mPresenter.updateBusinessInfoTask();
    }

    @Override
    public void callBackRewardCoinsClickEventTask() {
    }

    @Override
    public void updateTaskIndex(int reason) {
        // The reason code goes to the presenter unchanged; this page passes UPDATE_REASON_ALL
        // everywhere.
        mPresenter.obtainNewTaskListTask(reason);
    }

    @Override
    public void updateNativeBusinessInfoTask(@Nullable TaskCoinBean taskCoinBean) {
        if (mRewardCoinView != null) {
            mRewardCoinView.setTaskCoinListTask(taskCoinBean, this);
        }
    }

    @Override
    public void updateNavigationTabListTask(@Nullable List<? extends TaskTabBean> taskTabList) {
        if (mTabLayout == null) {
            return;
        }
        // Tabs are rebuilt on each answer. A null or empty list leaves no children, so the row is
        // hidden (GONE).
        mTabLayout.removeAllViews();
        if (taskTabList != null) {
            for (final TaskTabBean tab : taskTabList) {
                TextView tabView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.adapter_task_tab_item_view, mTabLayout, false);
                tabView.setText(tab.getName());
                // A needLogin of exactly 1 is passed on as a login-required flag for the jump.
                tabView.setOnClickListener(v -> TaskJump.jumpUrl(getActivity(), tab.getJumpUrl(), tab.getNeedLogin() == 1, null, false));
                mTabLayout.addView(tabView);
            }
        }
        mTabLayout.setVisibility(mTabLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void handleTakeMoneyClickEventTask(@NonNull String monty) {
        if (!isAdded()) {
            return;
        }
        // Verified users get the reward dialog; others get the money dialog, whose two callbacks
        // both open login. Both dialogs read cashPop from the last list, or null before any list
        // has loaded.
        if (KgUserInfo.getInstance().isVerified()) {
            TaskRewardDialog.showFragment(getChildFragmentManager(), mTaskBean == null ? null : mTaskBean.getCashPop());
        } else {
            TaskMoneyDialog.showFragment(getChildFragmentManager(), mTaskBean == null ? null : mTaskBean.getCashPop(),
                    this::startLogin, this::startLogin);
        }
    }

    private Unit startLogin() {
        RedPacketLoginActivity.start(getActivity(), false, 6, null);
        return Unit.INSTANCE;
    }

    @Override
    public void handleRewardCoinsClickEventTask(@NonNull TaskCoinListBean coinsBean) {
        // The presenter is given the coin bean before the request, so its answer can refer to that
        // bean.
        mPresenter.setMRewardCoinBean(coinsBean);
        mPresenter.rewardCoinsTask(coinsBean.getTaskId());
    }

    @Override
    public void onReceiveCoinFromTreasureBox() {
        updateTaskIndex(NewTaskPresenter.UPDATE_REASON_ALL);
    }

    @Override
    public void onRequestRetry() {
        // The loading tip comes back before the same three requests run again.
        mTips.showTip(Tips.TipType.LoadingTip);
        loadTaskCenter();
    }

    @Override
    public void onRequestJump() {
    }

    @Override
    public void cmd(int cmd, Object... args) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskCenterEvent(TaskCenterEvent event) {
        // State 0 refreshes in place; state 1 is a tab switch (posted before the tab shows), and
        // the task tab chosen again while it shows refreshes.
        if (event.mState == 0 || (event.mState == 1 && event.mIndex == 6 && isAdded() && !isHidden())) {
            updateTaskIndex(NewTaskPresenter.UPDATE_REASON_ALL);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRewardTaskEvent(RewardTaskEvent event) {
        // Only the task started from this page's activity.
        if (mRunningTask != null && getActivity() != null && event.getParentActivityHashCode() == getActivity().hashCode()
                && TextUtils.equals(mRunningTask.getTaskId(), event.getTaskId())) {
            // Only parked here, because the report runs in onResume once the user is back on the
            // page.
            mRewardTaskEvent = event;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRewardTaskStatusEvent(RewardTaskStatusEvent event) {
        // A forced refresh reloads the whole list. Otherwise only the matching row's status
        // changes and the list redraws; an unknown id changes nothing.
        if (event.isForceRefreshTask()) {
            updateTaskIndex(NewTaskPresenter.UPDATE_REASON_ALL);
            return;
        }
        TaskNodeBean node = findTask(event.getTaskId());
        if (node != null) {
            node.setStatus(event.getStatus());
            mDelegateAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedPacketConfigUpdate(RedPacketConfigUpdateEvent event) {
        // The treasure box reads its state from the red packet configuration.
        mTreasureView.onRedPacketConfigUpdate(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginEvent(UserLoginEvent event) {
        // The tasks and their states belong to the user.
        if (event.getState() == 0) {
            loadTaskCenter();
        }
    }

    /** A group of task rows: a tap on the row opens or closes its detail, its button runs the task. */
    static class TaskNodeAdapter extends DelegateListAdapter<TaskNodeBean, TaskNodeAdapter.NodeHolder> {

        /**
         * Row taps and button taps go back to the fragment through this contract.
         */
        private final TaskViewContact contract;

        TaskNodeAdapter(TaskCenterFragment fragment) {
            super(fragment.getContext());
            this.contract = fragment;
        }

        /**
         * The rows of a group stack one per line.
         */
        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return new LinearLayoutHelper();
        }

        @Override
        public NodeHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return new NodeHolder(inflater.inflate(R.layout.adapter_task_node_item_view, parent, false));
        }

        /**
         * For example, status 0 with totalnum 5 and playnum 2 and no btntxt shows the to-do text,
         * an enabled button, and a visible countdown updated with 2 and 5. Status 3 with totalnum
         * 0 shows the countdown view without updating its text, and disables the button.
         */
        @Override
        public void bindViewHolder(NodeHolder holder, int position, int viewType) {
            final TaskNodeBean node = getItem(position);
            holder.titleView.setText(node.getTitle());
            // An empty rewardGold clears the reward text instead of formatting an empty amount.
            holder.rewardView.setText(TextUtils.isEmpty(node.getRewardGold()) ? null
                    : holder.itemView.getContext().getString(R.string.task_center_reward_gold, node.getRewardGold()));
            holder.detailView.setText(node.getDetail());
            holder.detailView.setVisibility(node.isExpand() && !TextUtils.isEmpty(node.getDetail()) ? View.VISIBLE : View.GONE);
            String action = node.getBtntxt();
            // A server-given btntxt wins over the status-based default text.
            if (TextUtils.isEmpty(action)) {
                action = holder.itemView.getContext().getString(node.getStatus() == 1 ? R.string.task_center_action_receive
                        : node.getStatus() == 2 ? R.string.task_center_action_done : R.string.task_center_action_todo);
            }
            holder.actionBtn.setText(action);
            holder.actionBtn.setEnabled(node.getStatus() != 2 && node.getStatus() != 3);
            holder.countDownView.setVisibility(node.getTotalnum() > 0 || node.getStatus() == 3 ? View.VISIBLE : View.GONE);
            if (node.getTotalnum() > 0) {
                holder.nodeView.updateActionCountDownText(node.getPlaynum(), node.getTotalnum());
            }
            // The item view gets the whole node after the fields above are set, for its own state.
            holder.nodeView.onBindViewHolder(node);
            // Both listeners are set again on every bind, since holders are reused for other
            // nodes.
            holder.itemView.setOnClickListener(v -> contract.callBackItemOpenOrClose(node, !node.isExpand()));
            holder.actionBtn.setOnClickListener(v -> contract.callBackItemClickEventTask(node, false));
        }

        static class NodeHolder extends RecyclerView.ViewHolder {
            final TaskNodeItemView nodeView;
            final TextView titleView;
            final TextView rewardView;
            final TextView detailView;
            final TextView actionBtn;
            final TextView countDownView;

            NodeHolder(View view) {
                super(view);
                // The cast requires the inflated layout's root view to be a TaskNodeItemView.
                nodeView = (TaskNodeItemView) view;
                titleView = view.findViewById(R.id.id_task_title_txt);
                rewardView = view.findViewById(R.id.id_task_reward_txt);
                detailView = view.findViewById(R.id.id_task_detail_txt);
                actionBtn = view.findViewById(R.id.id_submitBtn);
                countDownView = view.findViewById(R.id.id_btn_countdown_tx);
            }
        }
    }
}
