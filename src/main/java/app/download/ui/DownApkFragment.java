/*
 * Lists APK download tasks from the download component and lets the user pause, resume or install
 * each one from its row, with an edit mode for selecting and deleting tasks. Messages reach
 * handleMessageImpl: a single-task update rebinds only the visible row for that task, while
 * list-level and network messages reload every APK task through refreshList. ApkAdapter keeps its
 * own copy of the task list and a selection list, and its row holders call back into the fragment
 * to update the select-all label and the delete button's size text. persistState registers the
 * fragment's download listener under a per-instance key, and clearState removes it under the same
 * key.
 */
package app.download.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanveto.player.R;
import com.mirovex.commponent.download.DownloadCallback;
import com.mirovex.commponent.download.DownloadManager2;
import com.mirovex.commponent.download.DownloadStatus;
import com.mirovex.commponent.download.DownloadTask;
import com.pelteno.prompt.ConfirmDialog;
import com.download.v1.utils.DownloadPreferences;

import component.ComponentManager;
import appcontext.AppContextHolder;
import storage.SdCardUtils;
import db.ImageOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.solvetra.qskinloader.SkinManager;

import tv.yixia.component.third.image.ImageLoader2;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.net.NetWorkTypeUtils;
import video.yixia.tv.lab.system.AppUtils;
import video.yixia.tv.lab.utils.StringUtils;

public class DownApkFragment extends BaseDownloadFragment {

    private static final String TAG = "DownApkFragment";

    /**
     * Created in onViewCreated; setEditMode, onDownloadUpdate and updateTotalSize use it without a
     * null check, so they expect the view to exist.
     */
    private ApkAdapter apkAdapter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment is passed in so row clicks can reach updateTotalSize and the select-all
        // state the fragment holds.
        apkAdapter = new ApkAdapter(getContext(), this);
        listView.setAdapter(apkAdapter);
    }

    @Override
    protected void handleMessageImpl(Message msg) {
        DebugLog.e(TAG, " handleMessage : " + msg.what);
        switch (msg.what) {
            case 4613:
                // a single task changed, msg.obj is the task
                onDownloadUpdate(msg);
                break;
            // persistState posts this same code to mWorkerHandler after registering the listener;
            // here it reloads the whole list.
            case 4614:
                refreshList();
                break;
            // Each of these codes reloads every task, so every row's status label is recomputed,
            // not just one row.
            case 4617:
            case 4618:
            case 4620:
                // network state changes
                DebugLog.d(TAG, "handler  net" + msg.what);
                refreshList();
                break;
            default:
                break;
        }
    }

    @Override
    protected void resetEditState() {
        //do nothing
    }

    @Override
    protected void setEditMode(boolean editMode, boolean selAll) {
        if (editMode) {
            apkAdapter.setEditMode(true);
        } else {
            apkAdapter.setEditMode(false);
        }
        if (selAll) {
            apkAdapter.selectAll();
        } else {
            apkAdapter.deselectAll();
        }
        apkAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean deleteSelected() {
        boolean handled = false;
        final DownloadManager2 manager = (DownloadManager2) ComponentManager.getInstance().getComponent("component.bobo.download");
        if (manager != null && apkAdapter != null && apkAdapter.getSelectedList().size() > 0) {
            handled = true;
            final List<DownloadTask> arrayList = new ArrayList<>(apkAdapter.getSelectedList());
            final List<String> ids = new ArrayList<>(arrayList.size());
            for (DownloadTask temp : arrayList) {
                ids.add(temp.taskId);
            }
            manager.deleteTasks(arrayList, new DownloadCallback() {
                @Override
                public void onResult(Object object) {
                    refreshList();
                }
            }, true);
        }
        return handled;
    }


    @Override
    protected int getTitleRes() {
        return R.string.player_module_ad;
    }

    @Override
    protected int getType() {
        return 8;
    }

    /**
     * The adapter copies and re-sorts the manager's APK tasks, and the empty view shows only when
     * zero rows remain. Nothing happens if the adapter or the download component is missing.
     */
    private void refreshList() {
        DownloadManager2 manager = (DownloadManager2) ComponentManager.getInstance().getComponent("component.bobo.download");
        if (apkAdapter != null && manager != null) {
            List<DownloadTask> data = manager.getApkTasks();
            apkAdapter.setDownloadList(data);
            apkAdapter.notifyDataSetChanged();
            emptyView.setVisibility(apkAdapter.isEmpty() ? View.VISIBLE : View.GONE);
            onDataLoaded(data);
        }
    }

    /**
     * msg.obj must be a DownloadTask. A finished task reloads the whole list, so sorting and the
     * empty view are recomputed. Any other status rebinds only the row showing that task. If that
     * row is off screen, findItemView returns null and the update is skipped until getView binds
     * the row again.
     */
    private void onDownloadUpdate(Message msg) {
        DownloadTask task = (DownloadTask) msg.obj;
        DownloadManager2 manager = (DownloadManager2) ComponentManager.getInstance().getComponent("component.bobo.download");
        if (manager != null) {
            if (task.status == DownloadStatus.FINISHED) {
                List<DownloadTask> data = manager.getApkTasks();
                apkAdapter.setDownloadList(data);
                apkAdapter.notifyDataSetChanged();
                emptyView.setVisibility(apkAdapter.isEmpty() ? View.VISIBLE : View.GONE);
                onDataLoaded(data);
            } else {
                View itemView = findItemView(task.taskId);
                if (itemView != null) {
                    ApkAdapter.ApkViewHolder tag = (ApkAdapter.ApkViewHolder) itemView.getTag();
                    tag.bindTask(task, apkAdapter.getSelectedList(), apkAdapter.isEditMode());
                }
            }
        }
    }

    /**
     * Checks only the attached children, which cover the visible positions. Example: first visible
     * 3 and last visible 7 give count 4, so children 0 through 4 are checked, five rows. Rows are
     * matched by the task id in their holder, and the method returns null when no visible row
     * shows the task.
     */
    private View findItemView(String taskid) {
        View items = null;
        if (listView != null) {
            int count = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition();
            for (int index = 0; index <= count; ++index) {
                View itemView = listView.getChildAt(index);
                if (itemView != null && itemView.getTag() != null) {
                    ApkAdapter.ApkViewHolder tag = (ApkAdapter.ApkViewHolder) itemView.getTag();
                    if (TextUtils.equals(taskid, tag.task.taskId)) {
                        items = itemView;
                        break;
                    }
                }
            }
        }
        return items;
    }

    /**
     * Negative task sizes count as zero. Example: selections of 2048 and -1 bytes total 2048,
     * which byte2XB formats inside parentheses. A total of 0 passes an empty string, so the delete
     * label shows no size.
     */
    private void updateTotalSize() {
        long total = 0;
        for (DownloadTask task : apkAdapter.getSelectedList()) {
            long totalSize = Math.max(0, task.totalSize);
            total += totalSize;
        }
        String totalSize = StringUtils.byte2XB(total);
        String text = "(" + StringUtils.maskNull(totalSize) + ")";
        deleteView.setText(getResources().getString(R.string.delete_count,
                total == 0 ? "" : text));
    }

    @Override
    protected void persistState() {
        final DownloadManager2 component = (DownloadManager2) ComponentManager.getInstance().getComponent("component.bobo.download");
        final String saveKey = "DownApk_" + hashCode();
        if (component != null && mWorkerHandler != null
                && downloadListener != null && !downloadListener.equals(component.getListener(saveKey))) {
            component.addListener(saveKey, downloadListener);
            mWorkerHandler.sendEmptyMessage(4614);
        }
    }

    @Override
    protected void clearState() {
        final DownloadManager2 component = (DownloadManager2) ComponentManager.getInstance().getComponent("component.bobo.download");
        final String saveKey = "DownApk_" + hashCode();
        if (component != null) {
            component.removeListener(saveKey);
        }
    }

    /**
     * Selection is tracked by membership of DownloadTask objects, so contains and remove depend on
     * DownloadTask equality.
     */
    private static class ApkAdapter extends BaseAdapter {

        private Context context;
        private List<DownloadTask> downloadList;
        private DownloadManager2 downloadComponent;
        private List<DownloadTask> selectedList;
        private boolean editMode = false;
        private DownApkFragment fragment;

        public ApkAdapter(Context context, DownApkFragment fragment) {
            this.context = context;
            this.fragment = fragment;
            downloadList = new ArrayList<>();
            selectedList = new ArrayList<>();
            downloadComponent = (DownloadManager2) ComponentManager.getInstance().getComponent("component.bobo.download");
        }

        /**
         * Values 0, 1 and 2 each choose a comparator; any other value keeps the current order.
         * Every call ends with a redraw.
         */
        public void sortBy(int field) {
            if (field == 0) {
                Collections.sort(downloadList, new DownloadTask.SortByStartDateComparator());
            } else if (field == 1) {
                Collections.sort(downloadList, new DownloadTask.SortBySizeComparator());
            } else if (field == 2) {
                Collections.sort(downloadList, new DownloadTask.SortByTimeComparator());
            }
            notifyDataSetChanged();
        }

        /**
         * Copies the given list, so tasks added to or removed from the source later do not change
         * the rows. A null list clears the rows; otherwise the rows are sorted by the saved
         * download_sort_list preference, which defaults to 0. The selection is not touched.
         */
        public void setDownloadList(List<DownloadTask> downloadList) {
            DebugLog.e(TAG, " setDatas : " + ((downloadList == null) ? "null" : downloadList.size()));
            if (downloadList == null) {
                this.downloadList.clear();
                notifyDataSetChanged();
            } else {
                this.downloadList.clear();
                this.downloadList.addAll(downloadList);
                sortBy(DownloadPreferences.getInstance().getInt("download_sort_list", 0));
            }
        }

        public List<DownloadTask> getSelectedList() {
            return selectedList;
        }

        public void setEditMode(boolean editMode) {
            this.editMode = editMode;
        }

        /**
         * A null task is ignored. Otherwise the task is toggled and allSelected is set by
         * comparing counts. With 3 rows, selecting the third makes both counts 3, so allSelected
         * turns true and the label shows choice_none. Deselecting any row returns it to false and
         * choice_all.
         */
        public void toggleSelection(DownloadTask task) {
            if (task != null) {
                if (selectedList.contains(task)) {
                    selectedList.remove(task);
                } else {
                    selectedList.add(task);
                }
                if (selectedList.size() != downloadList.size()) {
                    fragment.allSelected = false;
                    fragment.selectAllView.setText(fragment.allSelected ? R.string.choice_none : R.string.choice_all);
                } else {
                    if (selectedList.size() == downloadList.size()) {
                        fragment.allSelected = true;
                        fragment.selectAllView.setText(fragment.allSelected ? R.string.choice_none : R.string.choice_all);
                    }
                }
                fragment.updateTotalSize();
            }
        }

        /**
         * Only the current rows are selected; tasks added by a later setDownloadList are not
         * selected.
         */
        public void selectAll() {
            selectedList.clear();
            selectedList.addAll(downloadList);
            fragment.updateTotalSize();
        }

        public void deselectAll() {
            selectedList.clear();
            fragment.updateTotalSize();
        }

        public boolean isEditMode() {
            return editMode;
        }

        @Override
        public int getCount() {
            return downloadList == null ? 0 : downloadList.size();
        }

        @Override
        public Object getItem(int position) {
            return downloadList == null ? null : downloadList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewgroup) {
            // A row is inflated only when no view can be recycled, and the holder looks up its
            // views once. Skin and data are applied on every call, because a recycled view may
            // still show another task.
            if (view == null) {
                view = View.inflate(context, R.layout.kg_download_item, null);
                ApkAdapter.ApkViewHolder holder = new ApkAdapter.ApkViewHolder();
                holder.bindViews(position, view);
                view.setTag(holder);
            }
            SkinManager.getInstance().applySkin(view, true);
            ApkAdapter.ApkViewHolder holder = (ApkAdapter.ApkViewHolder) view.getTag();
            holder.bindTask(downloadList.get(position), getSelectedList(), isEditMode());
            return view;
        }

        class ApkViewHolder implements View.OnClickListener {

            private ImageView imageView;
            private TextView titleView;
            private TextView durationView;

            private TextView channelView;
            private TextView statusView;
            private LinearLayout rootView;
            private CheckBox checkBox;
            private ProgressBar progressBar;

            public DownloadTask task;

            public void bindViews(int position, View view) {
                imageView = (ImageView) view.findViewById(R.id.item_image);
                titleView = (TextView) view.findViewById(R.id.item_title);
                durationView = (TextView) view.findViewById(R.id.item_duration);
                statusView = (TextView) view.findViewById(R.id.item_watch_count);
                channelView = (TextView) view.findViewById(R.id.item_channel_title);
                progressBar = (ProgressBar) view.findViewById(R.id.download_progress_bar);
                checkBox = (CheckBox) view.findViewById(R.id.item_check);
                rootView = (LinearLayout) view.findViewById(R.id.item_root);
                rootView.setOnClickListener(this);
            }

            /**
             * Stores the task so clicks and findItemView know which task the row shows. Downloaded
             * size is clamped to the range 0..totalSize: with a total of 500, a reported 700 shows
             * 500/500 and -5 shows 0/500. Progress is truncated to int. A status the switch does
             * not list leaves the old label in place.
             */
            public void bindTask(DownloadTask downloadTask, List<DownloadTask> selectedList, boolean editMode) {

                this.task = downloadTask;

                checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
                checkBox.setChecked(selectedList.contains(downloadTask));

                titleView.setText(StringUtils.maskNull(downloadTask.getTitle())
                        + " = " + downloadTask.taskId);
                durationView.setText(StringUtils.maskNull(downloadTask.duration));

                // Clearing the drawable stops a recycled row from keeping another task's image.
                if (!TextUtils.isEmpty(downloadTask.imageUrl)) {
                    ImageLoader2.getInstance().displayImage(context, imageView,
                            downloadTask.imageUrl, ImageOptions.getDefaultOptions());
                } else {
                    imageView.setImageDrawable(null);
                }

                long totalSize = Math.max(0, downloadTask.totalSize);
                long downSize = Math.min(Math.max(0, downloadTask.getDownloadedSize()), totalSize);
                final int progress = (int) downloadTask.progress;
                String speed = StringUtils.byte2XB(downloadTask.speed) + "/s";
                String downInfo = StringUtils.byte2XB(downSize)
                        + "/" + StringUtils.byte2XB(totalSize);

                channelView.setText(StringUtils.maskNull(downInfo));

                progressBar.setProgress(progress);

                switch (task.status) {
                    case STARTING:
                    case DEFAULT:
                        statusView.setText(R.string.kg_down_state_waiting);
                        break;
                    case DOWNLOADING:
                        statusView.setText(speed);
                        break;
                    case FAILED:
                        statusView.setText(R.string.kg_down_state_failure);
                        break;
                    case FINISHED:
                        statusView.setText("立即安装");
                        break;
                    case WAITING:
                    case PAUSING:
                        statusView.setText(R.string.kg_down_state_stop);
                        break;
                    case PAUSING_NO_NETWORK:
                        statusView.setText("无网络 暂停");
                        break;
                    case PAUSING_NO_WIFI:
                        statusView.setText("运营商网络  暂停");
                        break;
                    case PAUSING_SDFULL:
                        statusView.setText("SD卡已满 暂停");
                        break;
                    case PAUSING_SDREMOVE:
                        statusView.setText("SD卡移除 暂停");
                        break;
                    default:
                        break;
                }
            }

            /**
             * In edit mode a click toggles this task and redraws every row so the checkboxes
             * match. Otherwise the click acts on the task's status, and the returned text fills
             * the status label until the row is next bound.
             */
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.item_root) {
                    if (editMode) {
                        toggleSelection(task);
                        notifyDataSetChanged();
                    } else {
                        String status = handleStatusClick(context, task);
                        statusView.setText(status);
                    }
                }
            }

            /**
             * Starting, default and downloading tasks are paused. Stopped or failed tasks restart
             * only after checks: no network or a full SD card shows a toast and does nothing else.
             * Finished tasks go to AppUtils.install with their file path. Every path returns the
             * same fixed speed text.
             */
            private String handleStatusClick(Context context, final DownloadTask task) {
                String speed = "0 B/s";
                // A task with no status returns early after a log, so clicking its row changes
                // nothing but the label.
                if (task.status == null) {
                    DebugLog.e(TAG, " clickStateImg STATUS NULL ERROR");
                    return speed;
                }
                switch (task.status) {
                    case STARTING:
                    case DEFAULT:
                    case DOWNLOADING:
                        downloadComponent.pauseTask(task);
                        break;
                    case WAITING:
                    case PAUSING:
                    case PAUSING_NO_NETWORK:
                    case PAUSING_NO_WIFI:
                    case PAUSING_SDFULL:
                    case PAUSING_SDREMOVE:
                    case FAILED:
                        NetWorkTypeUtils.NetworkStatus status = NetWorkTypeUtils.getNetworkStatus(context);
                        boolean downloadWifi = DownloadPreferences.getInstance().getBoolean("setting_only_download_in_wifi", false);
                        if (NetWorkTypeUtils.NetworkStatus.OFF == status) {
                            Toast.makeText(context, R.string.kg_down_net_error_tips, Toast.LENGTH_SHORT).show();
                        } else {
                            boolean ok = SdCardUtils.isSDFull(AppContextHolder.getContext());
                            if (ok) {
                                Toast.makeText(context, R.string.kg_down_sdcard_is_full_error_tips, Toast.LENGTH_SHORT).show();
                            } else {
                                // Example on mobile data with the Wi-Fi-only setting off and the
                                // prompt enabled: the first click shows the dialog and turns the
                                // prompt off, so a second click starts at once. With Wi-Fi-only
                                // on, every mobile-data click asks again.
                                if (NetWorkTypeUtils.NetworkStatus.WIFI == status || (!downloadWifi && !downloadComponent.isMobileNetTipEnabled())) {
                                    downloadComponent.startTask(task);
                                } else {
                                    // on mobile network: ask before resuming
                                    downloadComponent.setMobileNetTipEnabled(false);
                                    DialogInterface.OnClickListener confirm = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            downloadComponent.startTask(task);
                                        }
                                    };
                                    // The cast requires the context given to the adapter to be an
                                    // Activity. The task starts only from the confirm listener.
                                    ConfirmDialog.show((Activity) context,
                                            context.getResources().getString(R.string.kg_down_mobile_net_download_tips),
                                            context.getResources().getString(R.string.kg_down_yes),
                                            context.getResources().getString(R.string.kg_down_no), confirm, null, null, null);
                                }
                            }
                        }
                        break;
                    case FINISHED:
                        AppUtils.install(context, task.getFilePath());
                        break;
                    default:
                        break;
                }
                return speed;
            }
        }
    }
}
