/*
 * Shows the download tasks in a list and keeps it current from handler messages. A whole-list
 * message reloads every task from the download component. A per-task message repaints only that
 * task's visible row, or reloads everything once the task is finished. DownloadAdapter holds a
 * sorted copy of the tasks and a selection list, and its ViewHolder binds one row and handles a
 * tap: it toggles selection in edit mode, otherwise it pauses or resumes the task. Fragment and
 * adapter share state both ways: the adapter writes the fragment's select-all flag, label and
 * delete size, and deleteSelected reads the adapter's selection.
 */
package app.download.ui;

import android.app.Activity;
import android.content.Context;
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
import com.mirovex.commponent.download.DownloadController;
import com.mirovex.commponent.download.DownloadManager2;
import com.mirovex.commponent.download.DownloadStatus;
import com.mirovex.commponent.download.DownloadTask;
import com.pelteno.prompt.ConfirmDialog;
import com.download.v1.utils.DownloadPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.solvetra.qskinloader.SkinManager;

import tv.yixia.component.third.image.ImageLoader2;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.net.NetWorkTypeUtils;
import video.yixia.tv.lab.utils.StringUtils;

import component.ComponentManager;
import appcontext.AppContextHolder;
import storage.SdCardUtils;
import db.ImageOptions;

public class DownloadManagerFragment extends BaseDownloadFragment{

	private static final String LOG_TAG = "DownLoadMgrFragment";

	private DownloadAdapter adapter;

	@Override
	protected int getTitleRes() {
		return R.string.kg_down_download;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Until this runs, adapter is null and refreshList returns without doing anything.
		adapter = new DownloadAdapter(getContext(), this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void resetEditState() {
	}

	@Override
	protected int getType() {
		return 8;
	}

	@Override
	protected void handleMessageImpl(Message msg) {
		DebugLog.e(LOG_TAG, " handleMessage : " + msg.what);
		// Codes are matched as raw integers; any code not listed here is ignored.
		switch (msg.what) {

			// 单个任务更新
			case 4613:
				onDownloadMessage(msg);
				break;
			case 4614:
				refreshList();
				break;
			// 网络状态变化
			case 4617:
			case 4618:
			case 4620:
				DebugLog.d(LOG_TAG, "handler  net" + msg.what);
				refreshList();
				break;

			default:
				break;
		}

	}

	/**
	 * Replaces the adapter's items with every task from the download component, which setItems
	 * re-sorts by the saved preference. It then shows the empty view when nothing is left and
	 * passes the task ids to onListUpdated. It returns silently when the adapter does not exist
	 * yet or the component is not registered.
	 */
	private void refreshList() {
		DownloadManager2 component = (DownloadManager2)ComponentManager.getInstance().getComponent("component.bobo.download");
		if (adapter == null || component == null) {
			return;
		}
		List<DownloadTask> data = component.getAllTasks();
		List<String> ids = component.getTaskIds();
		adapter.setItems(data);
		adapter.notifyDataSetChanged();
		emptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
		onListUpdated(ids);
	}

	/**
	 * The task arrives in msg.obj. A finished task reloads the whole list the same way refreshList
	 * does; any other state repaints just that task's row, and nothing happens when the row is
	 * off-screen.
	 */
	private void onDownloadMessage(Message msg) {
		DownloadTask task = (DownloadTask) msg.obj;
		DownloadManager2 component = (DownloadManager2)ComponentManager.getInstance().getComponent("component.bobo.download");
		if (component == null){
			return;
		}

		if (task.status == DownloadStatus.FINISHED) {
			List<DownloadTask> data = component.getAllTasks();
			List<String> ids = component.getTaskIds();
			adapter.setItems(data);
			adapter.notifyDataSetChanged();
			emptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
			onListUpdated(ids);
			return;
		}
		View itemView = findVisibleItemView(task.id);
		if (itemView == null) {
			return;
		}
		// The tag is the ViewHolder set in getView, so updateState rewrites this row's progress,
		// sizes and state text in place without notifyDataSetChanged.
		DownloadAdapter.ViewHolder viewHolder = (DownloadAdapter.ViewHolder) itemView.getTag();
		viewHolder.updateState(task);
	}


	private View findVisibleItemView(String id) {
		if (listView == null) {
			return null;
		}
		View itemView;
		// ListView children are indexed from 0 at the first visible row, so the range is last
		// minus first visible position; with rows 10 to 14 on screen, end is 4 and children 0 to 4
		// are checked.
		int end = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition();
		// 只遍历当前可见的条目
		for (int i = 0; i <= end; i++) {
			itemView = listView.getChildAt(i);
			// Untagged views are skipped, so the ViewHolder cast below is only tried on tagged
			// views.
			if (itemView == null || itemView.getTag() == null) {
				continue;
			}
			// TextUtils.equals treats two nulls as equal, so a null id matches a row whose item id
			// is also null.
			if (TextUtils.equals(id, ((DownloadAdapter.ViewHolder) itemView.getTag()).item.id)) {
				return itemView;
			}
		}
		return null;
	}


	/**
	 * Holds its own task list that setItems refills, a separate selection list for edit mode, and
	 * the download component used on row taps. It keeps a reference to the fragment so selection
	 * changes can update the select-all label and the delete size.
	 */
	private static class DownloadAdapter extends BaseAdapter {

		private Context context;
		private DownloadManagerFragment fragment;
		private List<DownloadTask> items;
		private DownloadManager2 downloadComponent;
		private List<DownloadTask> selectedItems;
		private boolean editMode = false;

		public DownloadAdapter(Context context, DownloadManagerFragment fragment) {
			this.context = context;
			this.fragment = fragment;
			this.items = new ArrayList<DownloadTask>();
			this.selectedItems = new ArrayList<DownloadTask>();
			// Fetched once; if the component is not registered at this point, the field stays null
			// and row taps neither pause nor start tasks.
			this.downloadComponent = (DownloadManager2)ComponentManager.getInstance().getComponent("component.bobo.download");
		}


		/**
		 * Indexes 0, 1 and 2 pick one of three DownloadTask comparators; any other index keeps the
		 * current order but still notifies the list.
		 */
		public void sortItems(int index){
			if (index == 0){
				Collections.sort(items, new DownloadTask.ItemSortComparatorA());
			}else if (index == 1){
				Collections.sort(items, new DownloadTask.ItemSortComparatorB());
			}else if (index == 2) {
				Collections.sort(items, new DownloadTask.ItemSortComparatorC());
			}
			notifyDataSetChanged();
		}

		/**
		 * The given list is copied into items, while the task objects themselves are shared. A
		 * null list just empties the adapter.
		 */
		public void setItems(List<DownloadTask> items) {
			DebugLog.e(LOG_TAG, " setDatas : " + (items == null ? "null" : items.size()));
			if (items == null) {
				this.items.clear();
				notifyDataSetChanged();
				return;
			}

			this.items.clear();
			this.items.addAll(items);
			// The sort index is read from preferences on every refill, defaulting to 0.
			int currentSort = DownloadPreferences.getInstance().getInt("download_sort_list", 0);
			sortItems(currentSort);
		}

		public List<DownloadTask> getSelectedItems() {
			return selectedItems;
		}

		public void setEditMode(boolean editMode){
			this.editMode = editMode;
		}

		/**
		 * Selection uses contains and remove, so it relies on DownloadTask equality. After each
		 * toggle the select-all flag is true only when the selection size equals the item count: 3
		 * selected of 3 sets it true, and the label switches to choice_none.
		 */
		public void toggleSelection(DownloadTask videoInfo){
			if (videoInfo==null){
				return;
			}
			if (selectedItems.contains(videoInfo)){
				selectedItems.remove(videoInfo);
			}else {
				selectedItems.add(videoInfo);
			}

			if (selectedItems.size()!=items.size()){
				fragment.allSelected = false;
				fragment.selectAllView.setText(fragment.allSelected ? R.string.choice_none:R.string.choice_all);
			}else if(selectedItems.size()==items.size()){
				fragment.allSelected = true;
				fragment.selectAllView.setText(fragment.allSelected ? R.string.choice_none:R.string.choice_all);
			}
			fragment.updateSelectedSize();
		}

		/**
		 * Replaces any earlier selection with every current item; unlike toggleSelection it leaves
		 * the fragment's allSelected flag and label unchanged.
		 */
		public void selectAll(){
			selectedItems.clear();
			selectedItems.addAll(items);
			fragment.updateSelectedSize();
		}

		public void clearSelection(){
			selectedItems.clear();
			fragment.updateSelectedSize();
		}

		public boolean isEditMode(){
			return editMode;
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items == null ? null : items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids, so an item's id changes whenever the list is re-sorted.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: the holder and its click listener are created once per inflated
			// view, and bind runs on every call to point the holder at the current task.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.kg_download_item, null);
				DownloadAdapter.ViewHolder viewHolder = new DownloadAdapter.ViewHolder();
				viewHolder.bindViews(position, convertView);
				convertView.setTag(viewHolder);
			}
			// The skin is applied on every call, recycled views included.
			SkinManager.getInstance().applySkin(convertView, true);
			DownloadAdapter.ViewHolder viewHolder = (DownloadAdapter.ViewHolder) convertView.getTag();
			viewHolder.bind(items.get(position), getSelectedItems(), isEditMode());
			return convertView;
		}

		/**
		 * Non-static so it can reach the adapter's context, component, editMode and
		 * toggleSelection.
		 */
		class ViewHolder implements View.OnClickListener {

			public DownloadTask item;

			private ImageView thumbnailView;

			/**
			 * 节目标题
			 */
			private TextView titleView;

			/**
			 * 节目时长
			 */
			private TextView durationView;

			private TextView channelView;

			/**
			 * 状态
			 */
			private TextView stateView;

			private LinearLayout rootLayout;

			private ProgressBar progressBar;
			/**
			 * 选择
			 */
			private CheckBox checkBox;

			private int progress = 0;



			public void bindViews(int position, View view) {
				thumbnailView = (ImageView) view.findViewById(R.id.item_image);
				titleView = (TextView) view.findViewById(R.id.item_title);
				durationView = (TextView) view.findViewById(R.id.item_duration);
				stateView = (TextView) view.findViewById(R.id.item_watch_count);
				channelView =  (TextView) view.findViewById(R.id.item_channel_title);
				progressBar= (ProgressBar) view.findViewById(R.id.download_progress_bar);
				checkBox = (CheckBox) view.findViewById(R.id.item_check);
				rootLayout = (LinearLayout) view.findViewById(R.id.item_root);
				rootLayout.setOnClickListener(this);

			}

			/**
			 * Sizes are clamped before formatting. A negative total becomes 0, and the downloaded
			 * size is kept between 0 and total, so 120 MB reported against a 100 MB total shows
			 * 100 MB/100 MB. Progress is cast to int, dropping any fraction.
			 */
			public void updateState(DownloadTask item) {
				this.item  = item;
				progress = (int) item.progress;
				progressBar.setProgress(progress);

				long total = Math.max(0, item.totalSize);
				long complete = Math.min(Math.max(0, item.getDownloadedSize()), total);

				progress = (int) item.progress;
				String downloadSpeed = StringUtils.byte2XB(item.speed) + "/s";
				String proportion = StringUtils.byte2XB(complete) +
						"/" + StringUtils.byte2XB(total);

				channelView.setText(StringUtils.maskNull(proportion));
				progressBar.setProgress(progress);
				// DEFAULT and STARTING both show the waiting text, while WAITING and PAUSING share
				// the stop text.
				switch (this.item.status) {
					case DEFAULT:
					case STARTING:
						stateView.setText(R.string.kg_down_state_waiting);
						break;
					case WAITING:
						stateView.setText(R.string.kg_down_state_stop);
						break;
					case DOWNLOADING:
						stateView.setText(downloadSpeed);
						break;
					case FAILED:
						stateView.setText(R.string.kg_down_state_failure);
						break;
					case FINISHED:
						stateView.setText(R.string.kg_down_state_complete);
						break;
					case PAUSING:
						stateView.setText(R.string.kg_down_state_stop);
						break;
					case PAUSING_NO_NETWORK:
						stateView.setText("无网络 暂停");
						break;
					case PAUSING_NO_WIFI:
						stateView.setText("运营商网络" + "  " + "暂停");
						break;
					case PAUSING_SDREMOVE:
						stateView.setText("SD卡移除 暂停");
						break;
					case PAUSING_SDFULL:
						stateView.setText("SD卡已满 暂停");
						break;
				}
			}



			/**
			 * Sets the checkbox from the adapter's selection, then loads the thumbnail. With no
			 * URL the image is cleared, so a recycled row does not keep another task's picture.
			 * Progress and state text are left to updateState.
			 */
			public void bind(DownloadTask item, List<DownloadTask> selectedItems, boolean isEdit) {
				this.item = item;
				checkBox.setVisibility(isEdit ? View.VISIBLE : View.GONE);
				checkBox.setChecked(selectedItems.contains(item));
				titleView.setText(StringUtils.maskNull((item.getTitle())));
				durationView.setText(StringUtils.maskNull(item.duration));
				if (!TextUtils.isEmpty(item.imageUrl)) {
					ImageLoader2.getInstance().displayImage(context, thumbnailView, item.imageUrl, ImageOptions.defaultOptions());
				} else {
					thumbnailView.setImageDrawable(null);
				}
				updateState(item);
			}


			/**
			 * 点击条目时暂停或继续下载
			 */
			private String clickStateImg(final Context context,final DownloadTask item) {
				// Pauses an active or queued task, or tries to resume a stopped one. The returned
				// text is the same constant on every path, including a null status.
				if (item.status == null) {
					DebugLog.e(LOG_TAG, " clickStateImg STATUS NULL ERROR");
					return "0 B/s";
				}

				switch (item.status) {
					case DOWNLOADING:
					case STARTING:
					case DEFAULT:
					//暂停操作
						if (downloadComponent != null){
							downloadComponent.pauseTask(item);
						}
						break;
					case WAITING:
					case PAUSING:
					case FAILED:
					case PAUSING_SDFULL:
					case PAUSING_SDREMOVE:
					case PAUSING_NO_NETWORK:
					case PAUSING_NO_WIFI:
					//恢复下载

						//沒有網絡提示
						NetWorkTypeUtils.NetworkStatus status = NetWorkTypeUtils.getNetworkStatus(context);
						// Resume checks run in order. No network shows a toast and stops, then a
						// full SD card does the same, then comes the mobile-network check below.
						boolean onlyWifi = DownloadPreferences.getInstance().getBoolean("setting_only_download_in_wifi", false);
						if(NetWorkTypeUtils.NetworkStatus.OFF == status){
							Toast.makeText(context, R.string.kg_down_net_error_tips, Toast.LENGTH_SHORT).show();
							break;
						}
						//沒有SD卡容量提示
						if(SdCardUtils.isSDFull(AppContextHolder.getContext())){
							Toast.makeText(context,R.string.kg_down_sdcard_is_full_error_tips,Toast.LENGTH_SHORT).show();
							break;
						}
						//运营商网络下默认提示
						if(NetWorkTypeUtils.NetworkStatus.WIFI != status && (onlyWifi || (!onlyWifi && downloadComponent != null && downloadComponent.isMobileNetTipEnabled()))){
							// Reached when not on Wi-Fi and either Wi-Fi-only is set or the mobile
							// tip is still enabled. The tip is switched off before the dialog
							// opens, so with Wi-Fi-only off later taps skip the dialog.
							// ConfirmDialog needs the context to be an Activity, and the task
							// starts only from its positive button.
							if (downloadComponent != null){
								downloadComponent.setMobileNetTipEnabled(false);
							}
							ConfirmDialog.show((Activity)context, context.getResources().getString(R.string.kg_down_mobile_net_download_tips), context.getResources().getString(R.string.kg_down_yes),context.getResources().getString(R.string.kg_down_no), (dialog, which) -> {
								if (downloadComponent != null){
									downloadComponent.startTask(item);
								}
							}, null,null, null);
							break;
						}

						// On Wi-Fi, or on mobile data with both checks off, the task starts
						// without asking.
						if (downloadComponent != null){
							downloadComponent.startTask(item);
						}

						break;
					case FINISHED:

						// A tap on a finished task does nothing.
						break;
					default:

				}

				return "0 B/s";
			}

			@Override
			public void onClick(View v) {

				// Only the row root has this listener. In edit mode a tap toggles selection and
				// redraws so the checkbox updates; otherwise it pauses or resumes the task.
				if(v.getId() == R.id.item_root){
					if (editMode == true){
						toggleSelection(item);
						notifyDataSetChanged();
					}else {
						clickStateImg(context,item);
					}

				}
			}
		}
	}

	@Override
	protected boolean deleteSelected() {
		// Returns false when nothing is selected or the component is missing. The selection and
		// its ids are copied first, so later selection changes do not alter what the callback
		// deletes.
		if (adapter == null || adapter.getSelectedItems().size() <= 0) {
			return false;
		}
		List<DownloadTask> taskInfos = new ArrayList<>(adapter.getSelectedItems());
		List<String> ids = new ArrayList<>(taskInfos.size());
		for (DownloadTask item : taskInfos) {
			ids.add(item.id);
		}
		DownloadManager2 component = (DownloadManager2)ComponentManager.getInstance().getComponent("component.bobo.download");
		if (component == null) {
			return false;
		}
		// DownloadController.deleteByIds runs only if deleteTasks invokes the listener. True is
		// returned once the request is handed over, not after the deletion finishes.
		component.deleteTasks(getContext(), taskInfos, dialog -> DownloadController.getInstance().deleteByIds(ids),true);
		return true;
	}

	@Override
	public void setEditMode(boolean show,boolean selectAll){
		if (show){
			adapter.setEditMode(true);
		}else {
			adapter.setEditMode(false);
		}
		if (selectAll){
			adapter.selectAll();
		}else {
			adapter.clearSelection();
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Sums the selected tasks' total sizes, counting negatives as 0, so 300 MB plus a size of -1
	 * gives 300 MB. With a zero sum the size part is an empty string, so the label shows no
	 * brackets.
	 */
	private void updateSelectedSize() {
		long totalSize = 0;
		for (DownloadTask item : adapter.getSelectedItems()) {
			totalSize += Math.max(0, item.totalSize);
		}
		String size = StringUtils.byte2XB(totalSize);
		deleteView.setText(getResources().getString(R.string.delete_count, totalSize == 0 ? "" : "(" + StringUtils.maskNull(size) + ")"));
	}
}
