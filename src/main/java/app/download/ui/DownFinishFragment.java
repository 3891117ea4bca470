/*
 * Shows finished downloads in a list, with an edit mode for selecting and deleting them and a
 * count of all download tasks. Update messages reload the list from the download component, and
 * FinishAdapter copies and sorts the tasks and tracks the selection. Rows call back into the
 * fragment to update the select-all label and the delete size text. Outside edit mode, tapping a
 * row builds an ordered map of tasks with the same media type, starting at the tapped one, and
 * sends it to callbackHandler, which also gets a message when edit state is reset.
 */
package app.download.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanveto.player.R;
import com.mirovex.commponent.download.DownloadCallback;
import com.mirovex.commponent.download.DownloadController;
import com.mirovex.commponent.download.DownloadManager2;
import com.mirovex.commponent.download.DownloadTask;
import com.download.v1.utils.DownloadPreferences;

import component.ComponentManager;
import db.ImageOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.solvetra.qskinloader.SkinManager;

import tv.yixia.component.third.image.ImageLoader2;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonTools;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * 已下载页面
 */
public class DownFinishFragment extends BaseDownloadFragment {

    private static final String TAG = "DownFinishFragment";

    private FinishAdapter finishAdapter;
    private TextView totalTextView;

    private android.os.Handler callbackHandler;

    /**
     * Returns this so the call can be chained. While it is unset, row taps and edit resets send
     * nothing.
     */
    public DownFinishFragment setCallbackHandler(Handler callbackHandler) {
        this.callbackHandler = callbackHandler;
        return this;
    }

    @Override
    protected int getTitleRes() {
        return R.string.kg_down_downfinish;
    }

    @Override
    protected int getType() {
        return 0;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        totalTextView = (TextView) view.findViewById(R.id.download_total_txt);
        finishAdapter = new FinishAdapter(getActivity(), this);
        listView.setAdapter(finishAdapter);
    }

    @Override
    protected void resetEditState() {
        // Leaves edit mode with nothing selected, then sends empty message 0 to callbackHandler if
        // one is set.
        changeEditState(false, false);
        if (callbackHandler != null) {
            callbackHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 手动点击发送数据.
     */
    private void sendGroupMessage(List<DownloadTask> sourceList, DownloadTask task) {
        // Orders same-media tasks starting at the tapped one and wrapping around. Example: for
        // rows A, B, C, D of one media type and a tap on C, the map keys are C, D, A, B.
        // LinkedHashMap keeps that insertion order, and a repeated taskId keeps its first slot but
        // takes the later value.
        List<DownloadTask> tasks = new ArrayList<>();
        tasks.addAll(sourceList);
        Map<String, ArrayList<Object>> map = new LinkedHashMap<>();
        // indexOf returns -1 for a task not in the list. Clamping to 0 leaves the second loop
        // empty and makes the first loop cover the whole list in order.
        int ix = Math.max(0, tasks.indexOf(task));
        // 先处理在点击以后的视频.
        for (int index = ix; index < tasks.size(); index++) {
            DownloadTask temp = tasks.get(index);
            if (task.mediaType == temp.mediaType) {
                map.put(temp.taskId, collectTaskInfo(temp));
            }
        }
        // 再处理点击之前的.
        for (int index = 0; index < ix; index++) {
            DownloadTask temp = tasks.get(index);
            if (task.mediaType == temp.mediaType) {
                map.put(temp.taskId, collectTaskInfo(temp));
            }
        }
        // The map is built even without a handler but sent only when one is set. Code 1 is
        // distinct from the 0 that resetEditState sends.
        if (callbackHandler != null) {
            Message message = new Message();
            message.what = 1;
            message.obj = map;
            message.arg1 = 0;
            callbackHandler.sendMessage(message);
        }
    }

    /**
     * Builds a positional list of seven entries: video id, file path, title, subtitle, image URL,
     * category and media type. Anything that reads these lists by index depends on this order.
     */
    private ArrayList<Object> collectTaskInfo(DownloadTask temp) {
        ArrayList<Object> arrayforInfo = new ArrayList<>();
        arrayforInfo.add(temp.videoId);
        arrayforInfo.add(temp.getFilePath());
        arrayforInfo.add(temp.videoTitle);
        arrayforInfo.add(temp.videoSubtitle);
        arrayforInfo.add(temp.imageUrl);
        arrayforInfo.add(temp.videoCategory);
        arrayforInfo.add(temp.mediaType);
        return arrayforInfo;
    }

    @Override
    protected void handleMessageImpl(Message msg) {
        DebugLog.e(TAG, " handleMessage : " + msg.what);
        switch (msg.what) {
            case 4613:
            case 4614:
                refreshList();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing unless the fragment is added. The list shows only finished tasks, but the count
     * text and setTotalCountVisibility use the size of getAllTasks, so the count covers every task
     * the manager returns. Both are hidden when that size is zero.
     */
    private void refreshList() {
        DownloadManager2 manager = (DownloadManager2) ComponentManager.getInstance().getComponent("component.bobo.download");
        if (isAdded() && manager != null) {
            List<DownloadTask> data = manager.getFinishedTasks();
            finishAdapter.setDownloadList(data);
            emptyView.setVisibility(finishAdapter.isEmpty() ? View.VISIBLE : View.GONE);
            onDataLoaded(data);
            List<DownloadTask> video = manager.getAllTasks();
            totalTextView.setText(String.valueOf(video.size()));
            totalTextView.setVisibility(video.size() > 0 ? View.VISIBLE : View.GONE);
            if (isAdded()) {
                int videoSize = video.size() > 0 ? View.VISIBLE : View.GONE;
                setTotalCountVisibility(videoSize);
            }
        }
    }

    @Override
    protected boolean deleteSelected() {
        boolean handled = false;
        if (finishAdapter != null && finishAdapter.getSelectedList().size() > 0) {
            handled = true;
            final List<DownloadTask> task = new ArrayList<>(finishAdapter.getSelectedList());
            final List<String> ids = new ArrayList<>(task.size());
            for (DownloadTask temp : task) {
                ids.add(temp.taskId);
            }
            DownloadManager2 manager = (DownloadManager2) ComponentManager.getInstance().getComponent("component.bobo.download");
            manager.deleteFinishedTasks(getContext(), task, new DownloadCallback() {
                @Override
                public void onResult(Object object) {
                    DownloadController.getInstance().onTasksDeleted(ids);
                }
            }, true);
        }
        return handled;
    }

    @Override
    protected void setEditMode(boolean editMode, boolean selAll) {
        if (editMode) {
            finishAdapter.setEditMode(true);
        } else {
            finishAdapter.setEditMode(false);
        }
        if (selAll) {
            finishAdapter.selectAll();
        } else {
            finishAdapter.deselectAll();
        }
        finishAdapter.notifyDataSetChanged();
    }

    /**
     * Negative sizes count as zero. A zero total passes an empty string, so the delete label shows
     * no size.
     */
    private void updateTotalSize() {
        long total = 0;
        for (DownloadTask task : finishAdapter.getSelectedList()) {
            long totalSize = Math.max(0, task.totalSize);
            total += totalSize;
        }
        String totalSize = StringUtils.byte2XB(total);
        String text = "(" + StringUtils.maskNull(totalSize) + ")";
        deleteView.setText(getResources().getString(R.string.delete_count,
                total == 0 ? "" : text));
    }

    /**
     * Same selection and sorting scheme as the APK adapter, but it holds the Activity, which rows
     * use to resolve strings and load images.
     */
    private static class FinishAdapter extends BaseAdapter {

        private Activity context;
        private List<DownloadTask> selectedList;
        private List<DownloadTask> downloadList;
        private boolean editMode = false;
        private DownFinishFragment fragment;

        public FinishAdapter(Activity context, DownFinishFragment fragment) {
            this.context = context;
            this.fragment = fragment;
            downloadList = new ArrayList<>();
            selectedList = new ArrayList<>();
        }

        /**
         * Preference value 0 uses SortByDateComparator here. Values outside 0 to 2 keep the
         * current order, and every call redraws.
         */
        public void sortBy(int field) {
            if (field == 0) {
                Collections.sort(downloadList, new DownloadTask.SortByDateComparator());
            } else if (field == 1) {
                Collections.sort(downloadList, new DownloadTask.SortBySizeComparator());
            } else if (field == 2) {
                Collections.sort(downloadList, new DownloadTask.SortByTimeComparator());
            }
            notifyDataSetChanged();
        }

        /**
         * Copies the list, so tasks added to or removed from the manager's list do not change the
         * rows until the next call. A null list clears the rows. The selection is kept.
         */
        public void setDownloadList(List<DownloadTask> list) {
            DebugLog.e(TAG, " setDatas : " + ((list == null) ? "null" : list.size()));
            if (list == null) {
                downloadList.clear();
                notifyDataSetChanged();
            } else {
                downloadList.clear();
                downloadList.addAll(list);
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
         * A null task is ignored. After toggling, allSelected compares counts. Example: with 2
         * rows and both selected it becomes true and the label shows choice_none; any other count
         * gives false and choice_all.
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
            // A row is inflated only when none can be recycled. Skin and data are bound on every
            // call, because a recycled view may hold another task.
            if (view == null) {
                view = View.inflate(context, R.layout.kg_downfinish_item, null);
                FinishViewHolder holder = new FinishViewHolder();
                holder.bindViews(position, view);
                view.setTag(holder);
            }
            SkinManager.getInstance().applySkin(view, true);
            FinishViewHolder holder = (FinishViewHolder) view.getTag();
            holder.bindTask(downloadList.get(position), selectedList, editMode);
            return view;
        }

        class FinishViewHolder implements View.OnClickListener {

            private ImageView imageView;
            private TextView titleView;
            private TextView durationView;
            private TextView channelView;
            private TextView statusView;
            private TextView extraView;

            private LinearLayout rootView;
            private CheckBox checkBox;
            public DownloadTask task;

            public void bindViews(int position, View view) {
                imageView = (ImageView) view.findViewById(R.id.item_image);
                titleView = (TextView) view.findViewById(R.id.item_title);
                durationView = (TextView) view.findViewById(R.id.item_duration);
                statusView = (TextView) view.findViewById(R.id.item_watch_count);
                channelView = (TextView) view.findViewById(R.id.item_channel_title);
                checkBox = (CheckBox) view.findViewById(R.id.item_check);
                rootView = (LinearLayout) view.findViewById(R.id.item_root);
                rootView.setOnClickListener(this);
            }

            /**
             * mediaType 2 picks the audio strings. A playPosition that is neither -1 nor positive
             * clears the label, so a recycled row shows no old text. Only the total size is shown,
             * because these tasks are finished.
             */
            public void bindTask(DownloadTask tempTask, List<DownloadTask> selectedList, boolean editMode) {
                this.task = tempTask;
                checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
                checkBox.setChecked(selectedList.contains(tempTask));
                titleView.setText(StringUtils.maskNull(tempTask.getTitle()));
                durationView.setText(StringUtils.maskNull(tempTask.duration));
                // -1 means watched to the end, a positive value is the last position
                if (tempTask.playPosition == -1) {
                    statusView.setText(context.getString(task.mediaType == 2 ?
                            R.string.kg_audio_finish_video : R.string.kg_look_finish_video));
                } else if (tempTask.playPosition > 0) {
                    String log = CommonTools.StringForTime(tempTask.playPosition);
                    statusView.setText(context.getString(task.mediaType == 2 ?
                                    R.string.kg_audio_last_video : R.string.kg_last_video,
                            log));
                } else {
                    statusView.setText("");
                }
                if (!TextUtils.isEmpty(tempTask.imageUrl)) {
                    ImageLoader2.getInstance().displayImage(context, imageView,
                            tempTask.imageUrl, ImageOptions.getDefaultOptions());
                } else {
                    imageView.setImageDrawable(null);
                }
                long totalSize = Math.max(0, tempTask.totalSize);
                String downInfo = StringUtils.byte2XB(totalSize);
                channelView.setText(StringUtils.maskNull(downInfo));
            }

            @Override
            public void onClick(View v) {
                // In edit mode a tap toggles selection and redraws. Otherwise the adapter's whole
                // current list and the tapped task go to sendGroupMessage.
                if (v.getId() == R.id.item_root) {
                    if (editMode) {
                        toggleSelection(task);
                        notifyDataSetChanged();
                    } else {
                        fragment.sendGroupMessage(downloadList, task);
                    }
                }
            }
        }
    }

}
