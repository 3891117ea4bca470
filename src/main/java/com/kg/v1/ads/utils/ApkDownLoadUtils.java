/*
 * Handles taps on app-download ads. Given an ad bean and a page source id, it opens the app if it
 * is already installed. Otherwise it looks in the shared download component, fetched by key from
 * ComponentManager on each call, for tasks matching the package name or the download id, and then
 * installs, pauses, resumes or starts a download. handleApkClick does this work and returns a
 * numeric status code; previewApkClickResult walks the same decision tree to predict a code
 * without installing, pausing, resuming, deleting or starting anything; onApkAdClick and
 * onAdClickInternal wrap the call with reward hooks and statistics. Further paths resolve a
 * landing page into a download URL, open apps by deep link with a timed success report, and resume
 * downloads keyed by the hash of a URL.
 */
package com.kg.v1.ads.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.mirovex.ads.model.AdBean;
import com.mirovex.ads.model.AdModel;
import com.mirovex.commponent.download.DownloadCallback;
import com.mirovex.commponent.download.DownloadStatus;
import com.mirovex.commponent.download.DownloadTask;
import com.mirovex.commponent.download.DownloadManager2;
import com.mirovex.v1.model.ServerDataResult;
import com.pelteno.prompt.ConfirmDialog;
import com.pelteno.view.TipsView;
import com.app.v1.deliver.AdActionReporter;
import com.app.v1.deliver.AdTrackingHelper;
import com.app.v1.deliver.StatisticsDeliver;
import component.ComponentManager;
import debug.DebugConfig;
import screen.ScreenUtils;
import app.feed.ui.FeedUiConfig;
import appcontext.AppContextHolder;
import reward.AdDownloadRewardManager;
import app.toast.ToastUtils;
import video.yixia.tv.bbfeedplayer.FeedPlayerManager;

import tv.yixia.component.third.image.ImageUtils;
import tv.yixia.component.third.net.callback.JavaBeanCallback;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.utils.GsonUtils;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.net.NetWorkTypeUtils;
import video.yixia.tv.lab.net.NetworkUtils;
import video.yixia.tv.lab.system.AppUtils;
import video.yixia.tv.lab.system.CommonTools;
import video.yixia.tv.lab.system.CommonUtils;
import video.yixia.tv.lab.utils.CountDownTimerUtils;
import video.yixia.tv.lab.utils.IntentUtils;
import video.yixia.tv.lab.utils.StringUtils;

public class ApkDownLoadUtils {

	private static final String TAG = "ApkDownLoadUtils";

	/**
	 * Only type 3 matches; downloadApk applies the same literal to the bean's jump type when it
	 * builds the fromShare flag.
	 */
	public static boolean isAppJumpType(int type) {
		return type == 3;
	}

	/**
	 * 获取已下载的大小
	 */
	public static long getDownloadedSize(AdBean mBbAdBean) {
		// Stays 0 when the download component is missing, the bean is null, or no task exists for
		// the bean's download id; otherwise it is whatever byte count the task reports.
		long downloadsize = 0;
		DownloadManager2 downloadManager = (DownloadManager2) ComponentManager.getInstance()
				.getComponent("component.bobo.download");
		if (downloadManager != null && mBbAdBean != null) {
			DownloadTask info = downloadManager.getTaskByDownloadId(mBbAdBean.getApkDownloadId());
			downloadsize = info == null ? 0 : info.getDownloadedSize();
		}
		return downloadsize;
	}

	/**
	 * 点击下载广告结果值
	 */
	public static int handleApkClick(final Context context, final AdBean viewBean, final int currentPageSourceId,
									 final DownloadCallback downloadCallback, boolean batchTest) {
		DownloadManager2 downloadManager = (DownloadManager2) ComponentManager.getInstance()
				.getComponent("component.bobo.download");
		// The default 106 covers paths that start a fresh download or defer it to a dialog or
		// delete callback. Later branches replace it with 301 (task paused), 302 (task resumed),
		// 303 (install call succeeded), 304 (app already installed and opened) or -1 (nothing
		// done).
		int clickStateListener = 106;
		if (viewBean != null && downloadManager != null) {

			/**
			 * 根据包名检测应用是否已经安装，已安装则打开应用
			 */
			if (AppUtils.isInstalled(context, viewBean.getApp_package_name())) {
				// openAppOrDeepLink tries the bean's scheme URL first and falls back to the
				// package launch intent; the 304 is returned whether or not either one opens.
				openAppOrDeepLink(context, viewBean);
				clickStateListener = 304;
			} else {
				// The default coin value is applied only when the bean has no positive coin value
				// and its source is 0; onApkAdClick later passes this value to the reward manager.
				if (viewBean.getGoldCoin() <= 0 && viewBean.getSource() == 0) {
					viewBean.setGoldCoin(AdDownloadRewardManager.getDefaultGoldCoin());
				}
				// The two lookups can disagree: the package may have a task under another download
				// id, or either lookup may return null, so the branches below check both.
				DownloadTask currentTaskPkg = downloadManager.getTaskByPackageName(viewBean.getApp_package_name());
				DownloadTask currentTaskApkId = downloadManager.getTaskByDownloadId(viewBean.getApkDownloadId());
				// Entered when the bean has no recorded status or no task exists for its id. This
				// block returns unless containsTask reports a task for the download id, in which
				// case control falls through to the status checks below.
				if (viewBean.getAppDownloadStatus() == null || currentTaskApkId == null) {

					// The batch-test short cut notifies the callback with null, records the source
					// on the bean and shows the already-added tip; onApkAdClick turns 9000001 into
					// 106.
					if (batchTest && AdUtils.isBatchDownloadHandled(context, viewBean)) {
						if (downloadCallback != null) {
							downloadCallback.onResult(null);
						}
						viewBean.setFromSource(currentPageSourceId);
						showAdTips(context, R.string.kg_apk_down_already_add, currentPageSourceId);
						return 9000001;
					}

					/**
					 * 查看下载管理里的对应包名的JOB是否存在
					 */
					if (currentTaskPkg != null && currentTaskPkg.status == DownloadStatus.FINISHED) {
						DebugLog.i(TAG, " clickStateListener DownloadStatus apk status = "
								+ viewBean.getAppDownloadStatus() + " ,download status = " + currentTaskPkg.status);
						// A finished task for the same package is installed directly. If the
						// install call fails, the task under the bean's download id is deleted
						// and, once deletion reports back, the download restarts behind the
						// mobile-data check.
						if (AppUtils.install(context, currentTaskPkg.getFilePath())) {
							return 303;
						} else {
							downloadManager.deleteTask(viewBean.getApkDownloadId(), new DownloadCallback() {

								@Override
								public void onResult(Object data) {
									if (confirmMobileDownload(context, viewBean, currentPageSourceId,
											downloadCallback)) {
										downloadApk(context, viewBean, currentPageSourceId, downloadCallback);
									}
								}
							});
							// The 106 is returned before the delete callback runs, so the code
							// does not reflect whether the restart or dialog happened.
							return clickStateListener;
						}
					} else if (downloadManager.containsTask(viewBean.getApkDownloadId())) {
						// 任务已存在，按下面的状态处理
					} else {
						// No usable task: download now, or leave the start to the confirm dialog
						// when confirmMobileDownload returns false.
						if (confirmMobileDownload(context, viewBean, currentPageSourceId, downloadCallback)) {
							downloadApk(context, viewBean, currentPageSourceId, downloadCallback);
						}
						return clickStateListener;
					}
				}
				// A bean marked FINISHED or INSTALL with a live id task is installed from the
				// package task's file path. A missing package task counts the same as a failed
				// install: delete and restart, returning 106.
				if ((viewBean.getAppDownloadStatus() == DownloadStatus.FINISHED
						|| viewBean.getAppDownloadStatus() == DownloadStatus.INSTALL) && currentTaskApkId != null) {
					if (currentTaskPkg != null && AppUtils.install(context, currentTaskPkg.getFilePath())) {
						return 303;
					} else {
						downloadManager.deleteTask(viewBean.getApkDownloadId(), new DownloadCallback() {

							@Override
							public void onResult(Object data) {
								if (confirmMobileDownload(context, viewBean, currentPageSourceId, downloadCallback)) {
									downloadApk(context, viewBean, currentPageSourceId, downloadCallback);
								}
							}
						});
						return clickStateListener;
					}
				}

				// Unlike the earlier branches this one assigns 303 instead of returning; on
				// install failure the code stays at its default 106 while the delete callback
				// restarts the download.
				if ((currentTaskPkg != null
						&& (viewBean.getAppDownloadStatus() == DownloadStatus.FINISHED
								|| currentTaskPkg.status == DownloadStatus.FINISHED))) {
					DebugLog.i(TAG, " clickStateListener DownloadStatus apk status = "
							+ viewBean.getAppDownloadStatus() + " ,download status = " + currentTaskPkg.status);
					if (AppUtils.install(context, currentTaskPkg.getFilePath())) {
						clickStateListener = 303;
					} else {
						downloadManager.deleteTask(viewBean.getApkDownloadId(), new DownloadCallback() {

							@Override
							public void onResult(Object data) {
								if (confirmMobileDownload(context, viewBean, currentPageSourceId, downloadCallback)) {
									downloadApk(context, viewBean, currentPageSourceId, downloadCallback);
								}
							}
						});
					}
				} else if ((viewBean.getAppDownloadStatus() == DownloadStatus.UNINSTALL
						|| viewBean.getAppDownloadStatus() == DownloadStatus.DELETE)) {
					// A bean marked UNINSTALL or DELETE starts a fresh download; the result stays
					// 106.
					if (confirmMobileDownload(context, viewBean, currentPageSourceId, downloadCallback)) {
						downloadApk(context, viewBean, currentPageSourceId, downloadCallback);
					}
				} else {
					// From here the id task's own status picks the action; a null task yields -1
					// with nothing done.
					DownloadTask info = downloadManager.getTaskByDownloadId(viewBean.getApkDownloadId());
					if (info == null) {
						clickStateListener = -1;
						DebugLog.i(TAG, " clickStateListener data NULL ERROR");
					} else {
						switch (info.status) {
						case STARTING:
						case DEFAULT:
						case DOWNLOADING:
							// For source ids in isSpecialJumpType an in-progress task only shows
							// the already-added tip and returns -1; on other pages the tap pauses
							// it, giving 301.
							if (isSpecialJumpType(currentPageSourceId)) {
								showAdTips(context, R.string.kg_apk_down_already_add, currentPageSourceId);
								clickStateListener = -1;
							} else {
								downloadManager.pauseTask(info);
								clickStateListener = 301;
							}
							break;
						case FINISHED: {
							// A finished task is installed; on failure it is deleted,
							// re-downloaded from the callback, and the result is 106.
							if (AppUtils.install(context, info.getFilePath())) {
								clickStateListener = 303;
							} else {
								downloadManager.deleteTask(viewBean.getApkDownloadId(), new DownloadCallback() {

									@Override
									public void onResult(Object data) {
										if (confirmMobileDownload(context, viewBean, currentPageSourceId,
												downloadCallback)) {
											downloadApk(context, viewBean, currentPageSourceId, downloadCallback);
										}
									}
								});
								clickStateListener = 106;
							}
							break;
						}
						case DELETE:
						case UNINSTALL: {
							// Deleted or uninstalled tasks are downloaded again; the result is 106
							// whether or not the dialog deferred the start.
							if (confirmMobileDownload(context, viewBean, currentPageSourceId, downloadCallback)) {
								downloadApk(context, viewBean, currentPageSourceId, downloadCallback);
							}
							clickStateListener = 106;
						}
							break;
						case WAITING:
						case PAUSING_NO_NETWORK:
						case PAUSING_NO_WIFI:
						case PAUSING_SDFULL:
						case PAUSING_SDREMOVE:
						case PAUSING:
						case FAILED:
							// The no-network and full-storage tips only warn: resumeTask is called
							// in every case here and the result is 302.
							NetWorkTypeUtils.NetworkStatus networkStatus = NetWorkTypeUtils.getNetworkStatus(context);
							if (NetWorkTypeUtils.NetworkStatus.OFF == networkStatus) {
								showAdTips(context, R.string.kg_down_net_error_tips, currentPageSourceId);
							}
							if (downloadManager.isSdCardFull()) {
								showAdTips(context, R.string.kg_down_sdcard_is_full_error_tips, currentPageSourceId);
							}
							downloadManager.resumeTask(info);
							clickStateListener = 302;
							break;
						default:
							// Any status not listed above, for example INSTALL on the task itself,
							// yields -1.
							clickStateListener = -1;
							break;
						}
					}
				}
			}

		} else {
			// The log shows whether the download component was the missing piece; a null bean
			// gives -1 as well.
			DebugLog.i(TAG, " clickStateListener BbAdBean NULL ERROR : " + (downloadManager == null));
			clickStateListener = -1;
		}
		return clickStateListener;
	}

	/**
	 * 流量提醒
	 */
	private static boolean confirmMobileDownload(final Context context, final AdBean bbAdBean,
			final int currentPageSourceId, final DownloadCallback downloadCallback) {
		// Returns true to let the caller download at once. It returns false when the source id
		// counts as a download ad source and the device is on 2G, 3G or 4G. For an Activity
		// context it then shows a confirm dialog whose confirm button calls downloadApk, while
		// cancel does nothing. For any other context it shows nothing, so the download does not
		// start.
		boolean confirmMobileDownload = true;
		if (isDownloadableType(currentPageSourceId)
				&& (NetworkUtils.is4G(context) || NetworkUtils.is3G(context) || NetworkUtils.is2G(context))) {
			if (context instanceof Activity) {
				Activity activity = (Activity) context;
				ConfirmDialog.PromptBuilder promptBuilder = new ConfirmDialog.PromptBuilder(activity)
						.setMessage(context.getResources().getString(R.string.index_float_ad_download_tips))
						.setConfirmText(activity.getResources().getString(R.string.common_dialog_confirm))
						.setCancelText(activity.getResources().getString(R.string.common_dialog_cancel))
						.setOnConfirmListener(new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								downloadApk(context, bbAdBean, currentPageSourceId, downloadCallback);
							}
						}).setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
							}
						});

				ConfirmDialog.show(promptBuilder);
			}
			confirmMobileDownload = false;
		}
		return confirmMobileDownload;
	}

	/**
	 * Only source ids accepted by FeedUiConfig get the mobile-data prompt.
	 */
	private static boolean isDownloadableType(int currentPageSourceId) {
		return FeedUiConfig.isDownloadAdSource(currentPageSourceId);
	}

	/**
	 * 特殊跳转
	 */
	public static boolean isSpecialJumpType(int currentPageSourceId) {
		// A fixed set of source ids; handleApkClick checks it to show a tip instead of pausing an
		// in-progress download.
		return currentPageSourceId == 13
				|| currentPageSourceId == 64 || currentPageSourceId == 103
				|| currentPageSourceId == 115
				|| currentPageSourceId == 117 || currentPageSourceId == 37
				|| currentPageSourceId == 104
				|| currentPageSourceId == 105
				|| currentPageSourceId == 40
				|| currentPageSourceId == 130;
	}

	/**
	 * 点击下载预处理
	 * 
	 * @return 返回结果是统计用的状态值
	 */
	public static int previewApkClickResult(Context context, AdBean viewBean, int currentPageSourceId,
			DownloadCallback downloadCallback, boolean batchTest) {
		// Predicts handleApkClick's code from task state alone. Install calls are assumed to
		// succeed, so branches that install map to 303 even where a failed install would give 106.
		// The special-jump-type check is skipped, so an in-progress task always maps to 301.
		DownloadManager2 downloadManager = (DownloadManager2) ComponentManager.getInstance()
				.getComponent("component.bobo.download");
		// The default 303 survives the branch below where the package task is finished, matching a
		// successful install in handleApkClick.
		int clickStateListener = 303;
		if (viewBean != null && downloadManager != null) {
			/**
			 * 根据包名检测应用是否已经安装
			 */
			if (AppUtils.isInstalled(context, viewBean.getApp_package_name())) {
				clickStateListener = 304;
			} else {

				DownloadTask currentTaskPkg = downloadManager.getTaskByPackageName(viewBean.getApp_package_name());
				DownloadTask currentTaskApkId = downloadManager.getTaskByDownloadId(viewBean.getApkDownloadId());
				if (viewBean.getAppDownloadStatus() == null || currentTaskApkId == null) {

					if (batchTest && AdUtils.isBatchDownloadHandled(context, viewBean)) {
						// Returns the same code as handleApkClick, but without the tip or
						// callback.
						return 9000001;
					}

					/**
					 * 查看下载管理里的对应包名的JOB是否存在
					 */
					if (currentTaskPkg != null && currentTaskPkg.status == DownloadStatus.FINISHED) {
						DebugLog.i(TAG, " clickStateListener DownloadStatus apk status = "
								+ viewBean.getAppDownloadStatus() + " ,download status = " + currentTaskPkg.status);
						return 303;
					} else if (downloadManager.containsTask(viewBean.getApkDownloadId())) {
						// 任务已存在，按下面的状态处理
					} else {
						// No task at all maps to 106, the code handleApkClick returns when it
						// starts a download or shows the dialog.
						return 106;
					}
				}
				if ((viewBean.getAppDownloadStatus() == DownloadStatus.FINISHED
						|| viewBean.getAppDownloadStatus() == DownloadStatus.INSTALL) && currentTaskApkId != null) {
					return clickStateListener;
				}
				if ((currentTaskPkg != null
						&& (viewBean.getAppDownloadStatus() == DownloadStatus.FINISHED
								|| currentTaskPkg.status == DownloadStatus.FINISHED))) {
					DebugLog.i(TAG, " clickStateListener DownloadStatus apk status = "
							+ viewBean.getAppDownloadStatus() + " ,download status = " + currentTaskPkg.status);
				} else if ((viewBean.getAppDownloadStatus() == DownloadStatus.UNINSTALL
						|| viewBean.getAppDownloadStatus() == DownloadStatus.DELETE)) {
					clickStateListener = 106;
				} else {
					DownloadTask info = downloadManager.getTaskByDownloadId(viewBean.getApkDownloadId());
					if (info == null) {
						clickStateListener = -1;
						DebugLog.i(TAG, " clickStateListener data NULL ERROR");
					} else {
						switch (info.status) {
						case STARTING:
						case DEFAULT:
						case DOWNLOADING:
							clickStateListener = 301;
							break;
						case FINISHED: {
							clickStateListener = 303;
							break;
						}
						case DELETE:
						case UNINSTALL: {
							clickStateListener = 106;
						}
							break;
						case WAITING:
						case PAUSING_NO_NETWORK:
						case PAUSING_NO_WIFI:
						case PAUSING_SDFULL:
						case PAUSING_SDREMOVE:
						case PAUSING:
						case FAILED:
							clickStateListener = 302;
							break;
						default:
							clickStateListener = -1;
							break;
						}
					}
				}
			}
		} else {
			DebugLog.i(TAG, " clickStateListener BbAdBean NULL ERROR : " + (downloadManager == null));
			clickStateListener = -1;
		}
		return clickStateListener;
	}

	/**
	 * 点击下载广告
	 */
	public static int onApkAdClick(final Context context, final AdBean viewBean, final int currentPageSourceId,
			final DownloadCallback downloadCallback) {
		// The batch-test flag comes from DebugConfig, so the batch short cut in handleApkClick
		// applies only when that flag is on.
		int result = handleApkClick(context, viewBean, currentPageSourceId, downloadCallback,
				DebugConfig.isBatchTest());
		// 批量测试已处理时按106返回
		if (result == 9000001) {
			return 106;
		}
		// The reward hook needs an Activity, a source id other than 100, a result of 106 or 302,
		// and portrait orientation. A null bean never reaches it, because handleApkClick returns
		// -1 for that.
		if (context instanceof Activity && currentPageSourceId != 100) {
			if ((result == 106 || result == 302) && !CommonTools.isLandscape(context))
				AdDownloadRewardManager.getInstance().onDownloadClick(context, viewBean.getApkDownloadId(),
						viewBean.getGoldCoin(), viewBean.getSource(), currentPageSourceId);
		}

		return result;
	}

	/**
	 * 下载APK
	 */
	private static void downloadApk(final Context context, AdBean viewBean, final int currentPageSourceId,
			DownloadCallback downloadCallback) {
		// Called directly and from dialog and delete callbacks, so it checks again for an
		// installed app or an existing task before adding a new download.
		DownloadManager2 downloadManager = (DownloadManager2) ComponentManager.getInstance()
				.getComponent("component.bobo.download");

		if (AppUtils.isInstalled(context, viewBean.getApp_package_name())) {
			openAppOrDeepLink(context, viewBean);
		} else if (downloadManager.containsTask(viewBean.getApkDownloadId())) {
			showAdTips(context, R.string.kg_apk_down_already_add, currentPageSourceId);
		} else {
			// The added tip comes from addDownloadTask, so a failed network check shows only the
			// no-connection tip.
			boolean hasNetwork = checkNetworkAvailable(context, currentPageSourceId);
			if (hasNetwork) {
				addDownloadTask(context, buildDownloadInfo(viewBean, currentPageSourceId), downloadCallback,
						(viewBean.getJump_type() == 3), currentPageSourceId);
			}
		}
	}

	public static DownloadTask buildDownloadInfo(AdBean viewBean, int fromSource) {
		DownloadTask info = new DownloadTask();
		// Ad macros in the download URL are replaced from the bean, and the whole bean is
		// serialized as extraData so the task carries the ad with it.
		info.downloadUrl = AdTrackingHelper.replaceAdMacros(viewBean.getDownload_url(), viewBean);
		info.iconUrl = viewBean.getLogo();
		info.title = viewBean.getApp_name();
		info.downloadId = viewBean.getApkDownloadId();
		info.packageName = viewBean.getApp_package_name();
		info.fromSource = fromSource;
		info.extraData = GsonUtils.toJson(viewBean);
		return info;
	}

	/**
	 * 展示提示
	 */
	public static void showAdTips(Context context, int resourceId, int currentPageSourceId) {

		// Source ids 32 to 34 get a plain toast built from the application context. Every other
		// source needs a valid Activity context for a TipsView, and with any other context nothing
		// is shown.
		if (currentPageSourceId == 32
				|| currentPageSourceId == 33
				|| currentPageSourceId == 34) {
			ToastUtils.showText(AppContextHolder.getContext().getString(resourceId));
		} else {
			// The bottom offset is the navigation bar height when the player manager reports
			// network. Otherwise it is the 50 margin dimension for source 101 with a valid
			// context, and 0 for the rest.
			int bottomHeight = 0;
			if (FeedPlayerManager.getInstance().isNetworkAvailable(context))
				bottomHeight = ScreenUtils.getBottomBarHeight(AppContextHolder.getContext());
			else if (currentPageSourceId == 101
					&& ImageUtils.isValidContext(context))
				bottomHeight = context.getResources().getDimensionPixelSize(R.dimen.margin_50);

			if (ImageUtils.isValidContext(context) && context instanceof Activity)
				new TipsView((Activity) context, resourceId, null, false, bottomHeight).show();
		}
	}

	/**
	 * 检测网络是否可用
	 */
	public static boolean checkNetworkAvailable(Context context, int currentPageSourceId) {

		boolean hasNetwork = true;

		// When there is no network, the no-connection tip is shown and false is returned.
		if (!NetWorkTypeUtils.isNetworkAvailable(context)) {
			showAdTips(context, R.string.net_tip_no_connect, currentPageSourceId);
			hasNetwork = false;
		}
		return hasNetwork;
	}

	/**
	 * 添加下载任务
	 */
	public static void addDownloadTask(Context context, DownloadTask info, DownloadCallback callback, boolean fromShare,
			int currentPageSourceId) {

		DownloadManager2 downloadManager = (DownloadManager2) ComponentManager.getInstance()
				.getComponent("component.bobo.download");

		// The task is added and the added tip shown only when the component exists; otherwise the
		// call does nothing.
		if (downloadManager != null) {
			downloadManager.addTask(context, info, callback);
			showAdTips(context, R.string.kg_apk_down_add, currentPageSourceId);
		}

	}

	/**
	 * 广告点击
	 */
	public static void onAdClick(final Context context, final AdBean viewBean, final int currentPageSourceId,
			boolean triggerExposure, DownloadCallback callback) {
		// Passes ignoreClick as false, so a click report is sent for any result except -1, 301 and
		// 302.
		onAdClickInternal(context, viewBean, currentPageSourceId, triggerExposure, callback, false);
	}

	/**
	 * 统一处理广告点击动作
	 * 
	 * @param callback : 下载类广告点击下载按钮需要回调上层
	 */
	public static void onAdClickInternal(final Context context, final AdBean viewBean,
			final int currentPageSourceId, boolean triggerExposure, final DownloadCallback callback,
			boolean ignoreClick) {
		// Traced for a fresh download from a feed with triggerExposure false: 106 reports download
		// start, sends a type-1 event with 106, is rewritten to 321, sends a click report, and
		// finally sends a type-3 event with 321. Results 303 and 304 send type-1 events with 113
		// and 114.
		int clickStateListener = onApkAdClick(context, viewBean, currentPageSourceId, callback);

		if (clickStateListener == 106) {
			AdActionReporter.reportDownloadStart(viewBean);
			clickStateListener = 321;
			if (!triggerExposure)
				StatisticsDeliver.sendAdClickEvent(viewBean, 1, 106, currentPageSourceId);
		} else if (clickStateListener == 303) {
			if (!triggerExposure)
				StatisticsDeliver.sendAdClickEvent(viewBean, 1, 113, currentPageSourceId);
		} else if (clickStateListener == 304) {
			if (!triggerExposure)
				StatisticsDeliver.sendAdClickEvent(viewBean, 1, 114, currentPageSourceId);
		}

		// Source 100 always sends a type-4 event with 401 and a click report, whatever the result
		// and the ignoreClick flag.
		if (currentPageSourceId == 100) {
			StatisticsDeliver.sendAdClickEvent(viewBean, 4, 401, currentPageSourceId);
			AdActionReporter.reportClick(viewBean);
		} else if (!ignoreClick) {
			if (clickStateListener != -1 && clickStateListener != 301 && clickStateListener != 302)
				AdActionReporter.reportClick(viewBean);

		}
		// The type-3 event carries the possibly rewritten code and is skipped only for -1.
		if (clickStateListener != -1) {
			StatisticsDeliver.sendAdClickEvent(viewBean, 3, clickStateListener, currentPageSourceId);
		}
	}

	/**
	 * 请求落地页获取下载地址后执行点击
	 * 
	 * @return true or false to indicate whether to be handled
	 */
	public static boolean resolveLandingAndDownload(final Context context, final AdBean viewBean,
			final int currentPageSourceId, final boolean triggerExposure, final StringCallback callback) {
		// Returns true as soon as the request is issued, before any response arrives. It returns
		// false for a null bean or a landing URL that is empty after macro replacement.
		if (viewBean == null) {
			return false;
		}
		boolean licensed = false;
		String landingUrl = AdTrackingHelper.replaceAdMacros(viewBean.getLanding_url(), viewBean);
		if (!TextUtils.isEmpty(landingUrl)) {
			licensed = true;
			AdActionReporter.requestLandingInfo(landingUrl, new JavaBeanCallback<ServerDataResult<AdModel>>() {
				@Override
				public void onSuccess(NetResponse<ServerDataResult<AdModel>> response) {
					try {
						AdModel adModel = response == null || response.getBody() == null ? null : response.getBody().getData();
						// Both a download URL and a click id are required. Only then does the bean
						// take the new URL and its monitors take the click id before the normal
						// click path runs with no download callback.
						if (adModel != null && !TextUtils.isEmpty(adModel.getDownloadUrl())
								&& !TextUtils.isEmpty(adModel.getClickId())) {
							viewBean.setDownload_url(adModel.getDownloadUrl());
							AdTrackingHelper.addClickIdToMonitors(viewBean, adModel.getClickId());
							ApkDownLoadUtils.onAdClick(context, viewBean, currentPageSourceId, triggerExposure,
									null);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// The finally block calls onSuccess with null even when the ad was not
						// clicked or an exception was caught, so success here means only that a
						// response arrived.
						if (callback != null) {
							callback.onSuccess(null);
						}
					}
				}

				@Override
				public void onFailure(NetException exception) {
					if (callback != null) {
						callback.onFailure(exception);
					}
				}
			});
		}
		return licensed;
	}

	/**
	 * 通过DeepLinkUrl和包名打开对应的APP
	 */
	public static boolean openAppOrDeepLink(Context context, AdBean viewBean) {
		boolean result = false;
		if (context != null) {
			try {
				// 先尝试通过Scheme打开应用
				boolean jumpResult = openDeepLink(context, viewBean);
				if (jumpResult) {
					return true;
				}

				// With an empty package name no launch intent is requested; the open then fails
				// and is reported.
				Intent intent = !TextUtils.isEmpty(viewBean.getApp_package_name()) ? context
						.getPackageManager().getLaunchIntentForPackage(viewBean.getApp_package_name()) : null;
				if (null != intent) {
					context.startActivity(intent);
					startDeepLinkMonitor(viewBean);
					result = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 打开失败上报
			if (!result) {
				AdActionReporter.reportDeepLinkFail(viewBean);
			}
		}
		return result;
	}

	public static boolean openDeepLink(Context context, AdBean viewBean) {
		boolean openResult = false;
		// An empty scheme URL is logged and gives false. A scheme that AdSchemeJumpHelper does not
		// accept as third-party gives false with no report.
		if (TextUtils.isEmpty(viewBean.getSchema_url())) {
			DebugLog.e(TAG, "doDeepLinkJump schemeUrl is Null");
		} else {
			Uri uri = Uri.parse(viewBean.getSchema_url());

			String scheme = uri.getScheme();
			if (AdSchemeJumpHelper.isThirdPartyScheme(scheme)) {
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);

				// hiapplink 交给华为应用市场打开
				if (TextUtils.equals("hiapplink", scheme)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					intent.setPackage("com.huawei.appmarket");
				}
				// The success timer starts before the launch, and the result is whatever the start
				// call returns. With no activity to handle the intent, a fail report is sent
				// instead.
				if (CommonUtils.isIntentAvailable(intent, context)) {
					startDeepLinkMonitor(viewBean);

					openResult = IntentUtils.safeStartActivity(context.getApplicationContext(), intent);
				} else {
					// DeepLink未安装
					AdActionReporter.reportDeepLinkFail(viewBean);
				}
			}
		}
		return openResult;
	}

	/**
	 * 打开应用后启动倒计时，结束时上报DeepLink成功
	 */
	private static void startDeepLinkMonitor(final AdBean viewBean) {
		// Runs only when monitor info exists with a positive duration, which is taken as
		// milliseconds. With 3000, the timer logs a tick about every second and then reports
		// deep-link success, whether or not the user stays in the opened app.
		if (viewBean != null && viewBean.getMonitor_info() != null
				&& viewBean.getMonitor_info().getDeeplink_succ_url_time() > 0) {
			long countDuration = viewBean.getMonitor_info().getDeeplink_succ_url_time();
			new CountDownTimerUtils()
					.setMillisInFuture(countDuration).setCountDownInterval(1000L)
					.setTickDelegate(new CountDownTimerUtils.TickDelegate() {

				@Override
				public void onTick(String tag, long millisUntilFinished) {
					DebugLog.i(TAG, "startAppCountDownTimer onTick : " + millisUntilFinished);
				}
			}).setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
				@Override
				public void onFinish(String tag) {
					DebugLog.i(TAG, "startAppCountDownTimer onFinish : " + tag);
					AdActionReporter.reportDeepLinkSuccess(viewBean);
				}
			}).create().start();
		}
	}

	/**
	 * 按包名恢复下载
	 */
	public static int resumeDownloadByPackage(final Context context, final String downloadUrl,
			final String packageName) {
		// The download id is the decimal text of the URL's String hashCode, which can be negative.
		// downloadByPackage derives the same id, so lookups and deletes here find the tasks it
		// adds. downloadUrl must be non-null, and the method returns 0 on every path.
		String downloadId = String.valueOf(downloadUrl.hashCode());
		DownloadManager2 downloadManager = (DownloadManager2) ComponentManager.getInstance()
				.getComponent("component.bobo.download");
		DownloadTask currentTaskPkg = downloadManager.getTaskByPackageName(packageName);
		final int currentPageSourceId = 110;

		// A finished package task is installed. Only when the install call fails is the task under
		// the URL-derived id deleted and downloaded again from the callback.
		if (currentTaskPkg != null && currentTaskPkg.status == DownloadStatus.FINISHED) {
			if (!AppUtils.install(context, currentTaskPkg.getFilePath())) {
				downloadManager.deleteTask(downloadId, new DownloadCallback() {

					@Override
					public void onResult(Object data) {
						downloadByPackage(context, currentPageSourceId, downloadUrl, packageName);
					}
				});
			}
		} else {
			DownloadTask info = downloadManager.getTaskByDownloadId(downloadId);
			if (info == null) {
				downloadByPackage(context, currentPageSourceId, downloadUrl, packageName);
			} else {
				switch (info.status) {
				case STARTING:
				case DEFAULT:
				case DOWNLOADING:
					// Unlike handleApkClick, an in-progress task is never paused here; the tap
					// only shows the already-added tip.
					showAdTips(context, R.string.kg_apk_down_already_add, currentPageSourceId);
					break;
				case FINISHED:
				case INSTALL: {
					// FINISHED and INSTALL share this branch; a failed install deletes the task
					// and downloads it again.
					if (!AppUtils.install(context, info.getFilePath())) {
						downloadManager.deleteTask(downloadId, new DownloadCallback() {

							@Override
							public void onResult(Object data) {
								downloadByPackage(context, currentPageSourceId, downloadUrl, packageName);
							}
						});
					}
					break;
				}
				case DELETE:
				case UNINSTALL:
					downloadByPackage(context, currentPageSourceId, downloadUrl, packageName);
					break;
				case WAITING:
				case PAUSING_NO_NETWORK:
				case PAUSING_NO_WIFI:
				case PAUSING_SDFULL:
				case PAUSING_SDREMOVE:
				case PAUSING:
				case FAILED:
					// The checks are ordered. With no network only that tip is shown, with full
					// storage only that tip, and the task is resumed, with the already-added tip,
					// only when both checks pass.
					NetWorkTypeUtils.NetworkStatus networkStatus = NetWorkTypeUtils.getNetworkStatus(context);
					if (NetWorkTypeUtils.NetworkStatus.OFF == networkStatus) {
						showAdTips(context, R.string.kg_down_net_error_tips, currentPageSourceId);
					} else if (downloadManager.isSdCardFull()) {// 磁盘空间不足
						showAdTips(context, R.string.kg_down_sdcard_is_full_error_tips, currentPageSourceId);
					} else {// 恢复任务下载
						downloadManager.resumeTask(info);
						showAdTips(context, R.string.kg_apk_down_already_add, currentPageSourceId);
					}
					break;
				default:
					break;
				}
			}
		}
		return 0;
	}

	private static void downloadByPackage(Context context, int currentPageSourceId, String downloadUrl,
			String packageName) {
		// The id must match resumeDownloadByPackage's hash-derived id. An existing task shows the
		// already-added tip, and a failed network check stops here.
		String downloadId = String.valueOf(downloadUrl.hashCode());

		DownloadManager2 downloadManager = (DownloadManager2) ComponentManager.getInstance()
				.getComponent("component.bobo.download");
		if (downloadManager.containsTask(downloadId)) {
			showAdTips(context, R.string.kg_apk_down_already_add, currentPageSourceId);
		} else {
			boolean hasNetwork = checkNetworkAvailable(context, currentPageSourceId);
			if (hasNetwork) {
				// 添加下载任务,自动开始下载
				DownloadTask info = new DownloadTask();
				info.downloadUrl = downloadUrl;
				info.title = AppContextHolder.getContext()
						.getString(video.perfection.com.commonbusiness.R.string.app_name);
				info.downloadId = downloadId;
				// An empty package name is replaced by the download id. The task has no callback,
				// and its title is the app's own name rather than an ad title.
				info.packageName = StringUtils.isEmpty(packageName) ? downloadId : packageName;
				info.fromSource = currentPageSourceId;
				addDownloadTask(context, info, null, false, currentPageSourceId);
			}
		}
	}

}
