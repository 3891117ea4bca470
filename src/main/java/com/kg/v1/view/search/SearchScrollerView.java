/*
 * Shows a rotating search hint bar: it fetches hot words from the server, turns them into
 * SearchItems, and scrolls one item at a time upward; a tap opens the search page with the raw
 * response. A java.util.Timer fires every loopInterval and posts MSG_SCROLL through the weakly
 * referenced SearchHandler to the view's thread, where handleScrollMessage adds a new
 * SearchItemView and slides the old one out. The timer starts after a successful response while
 * attached, restarts on attach once a response exists, and stops on detach or when
 * setScrollPaused(true) is called; timerRunning keeps startTimer from scheduling twice.
 */
package com.kg.v1.view.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import app.api.UrlConfig;
import app.config.GlobalConfig2;

import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.index.base.NotificationGuideManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

import video.yixia.tv.bbfeedplayer.FeedPlayerManager;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;

public class SearchScrollerView extends LinearLayout implements View.OnClickListener {

	/**
	 * 轮播时间间隔
	 */
	private long loopInterval = 2000L;
	private long animDuration = 500L;// 动画时间
	private String TAG = "SearchScrollerView";
	private List<SearchItem> items;
	private SearchHandler handler;
	private ObjectAnimator animatorNext, animatorPrev;

	private int itemIndex = 0;
	private String lastResponse = "";
	/**
	 * Starts as true, so the first setScrollPaused(false) counts as a change and starts the timer.
	 */
	private boolean hidden = true;
	private long lastScrollTime = 0;
	private boolean timerRunning = false;
	private boolean viewVisible = false;

	private static final int MSG_SCROLL = -1, MSG_REFRESH = -2;

	private int fromSource = 1;

	public SearchScrollerView(Context context) {
		super(context);
		init();
	}

	public SearchScrollerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public SearchScrollerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		handler = new SearchHandler(this);
		items = new ArrayList<SearchItem>();
		// Seeds the list with a type 0 default tip, so the bar has text before any server
		// response; clicks on it pass no keywords.
		items.add(new SearchItem(0, getResources().getString(R.string.index_search_default_tips), null));
		// This first scroll message only adds the tip view; with a single child there is nothing
		// to animate.
		handler.sendEmptyMessageDelayed(MSG_SCROLL, 1000);
		viewVisible = true;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The hot word request is delayed one second after inflation and only happens for views
		// inflated from XML, since code-created instances never get onFinishInflate.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				requestSearch();
			}
		}, 1000);

	}

	private void stopTimer() {
		if (handler != null) {
			handler.removeMessages(MSG_SCROLL);
		}
		if (timer != null) {
			timer.cancel();
		}
		timerRunning = false;
	}

	private Timer timer;

	/**
	 * Runs on the calling thread, but the TimerTask runs on the Timer's own thread, so it only
	 * posts to handler rather than touching views. A negative delay is clamped to 0 before
	 * scheduling.
	 */
	private void startTimer(final boolean fast, long delay) {
		if (DebugLog.isDebug()) {
			DebugLog.d(TAG, "startTimer isTimerRunning = " + timerRunning);
		}
		if (timerRunning) {
			return;
		}

		timerRunning = true;

		timerRunning = true;
		if (delay < 0) {
			delay = 0;
		}
		try {
			// stopTimer cancels any old Timer and clears timerRunning, which is why the flag is
			// set to true again after scheduling.
			stopTimer();
			timer = new Timer();
			// The config value is in seconds; with the default 30 the interval is 30000 ms.
			loopInterval = GlobalConfig2.getInstance().getInt("bobo_search_loop_time", 30) * 1000;
			// Keeps each period longer than one slide animation; a configured 0 gives 0 <= 500, so
			// the interval becomes 600 ms.
			if (loopInterval <= animDuration) {
				loopInterval = animDuration + 100;
			}

			lastScrollTime = System.currentTimeMillis();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (DebugLog.isDebug()) {
						DebugLog.d(TAG, "startTimer running");
					}
					lastScrollTime = System.currentTimeMillis();
					// Dropping any queued scroll first means at most one MSG_SCROLL is pending;
					// fast start uses a 500 ms delay, otherwise 1500 ms.
					handler.removeMessages(MSG_SCROLL);
					handler.sendEmptyMessageDelayed(MSG_SCROLL, fast ? 500L : 1500L);
				}
			}, delay, loopInterval);
			timerRunning = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int widthSpec = MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.EXACTLY);
		final int heightSpec = MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.EXACTLY);

		final int N = getChildCount();
		for (int i = 0; i < N; i++) {
			final View child = getChildAt(i);
			measureChild(child, widthSpec, heightSpec);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// An empty lastResponse means no hot words arrived yet, so the timer waits for
		// parseSearchResult to start it.
		if (!TextUtils.isEmpty(lastResponse)) {
			startTimer(false, loopInterval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopTimer();
	}

	/**
	 * Each message adds a view for items[itemIndex] at the end of the row, then slides the first
	 * two children up by the view's height. For example, with 3 items and itemIndex 2, item 2 is
	 * shown and the index wraps to 0.
	 */
	private void handleScrollMessage(Message message) {
		if (message.what == MSG_SCROLL || message.what == MSG_REFRESH) {
			try {
				if (items == null || items.isEmpty()) {
					return;
				}
				// Cancelling makes the end listeners run, so the previous outgoing view is removed
				// and the incoming one is reset before another is added.
				if (animatorNext != null && animatorNext.isRunning()) {
					animatorNext.cancel();
					animatorPrev.cancel();
				}
				SearchItemView prevView = new SearchItemView(getContext());
				prevView.setOnClickListener(this);
				prevView.setData(items.get(itemIndex));
				prevView.setGravity(Gravity.CENTER);

				addView(prevView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				itemIndex++;
				if (itemIndex >= items.size()) {
					itemIndex = 0;
				}

				if (getChildCount() >= 2) {
					animatorPrev = ObjectAnimator.ofFloat(getChildAt(0), "translationY", new float[]{
							0.0f, -getMeasuredHeight()
					});
					animatorNext = ObjectAnimator.ofFloat(getChildAt(1), "translationY", new float[]{
							0.0f, -getMeasuredHeight()
					});
					animatorNext.setInterpolator(new DecelerateInterpolator());
					animatorPrev.setInterpolator(new DecelerateInterpolator());
					animatorNext.setDuration(animDuration);
					animatorPrev.setDuration(animDuration);
					animatorNext.setRepeatMode(ValueAnimator.REVERSE);
					animatorPrev.setRepeatMode(ValueAnimator.REVERSE);
					animatorNext.addListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							super.onAnimationEnd(animation);
							((View) animatorNext.getTarget()).setTranslationY(0);
						}

					});
					animatorPrev.addListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							super.onAnimationEnd(animation);
							// Removing the view that slid out keeps the child count at one between
							// scrolls, so the next pass again animates children 0 and 1.
							removeView((View) animatorPrev.getTarget());
						}
					});
					animatorNext.start();
					animatorPrev.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v instanceof SearchItemView) {
			SearchItemView item = (SearchItemView) v;
			NotificationGuideManager.getInstance().hidePushDialog();

			Bundle bundle = new Bundle();
			bundle.putString("request_result", lastResponse);
			// Only server hot words (type 1) carry keywords; the default tip passes just the raw
			// response.
			if (item.getData().type == 1) {
				bundle.putString("click_key1", item.getData().title);
				bundle.putString("click_key2", item.getData().subtitle);
			}
			FeedPlayerManager.getInstance().openUrlWithBundle(getContext(), "1",
					bundle);

			// 统计搜索框点击
			StatisticsReporter.getInstance().reportIndexSearchBarClick(fromSource);
		}
	}

	public void setFromSource(int fromSource) {
		this.fromSource = fromSource;
	}

	private void requestSearch() {
		if (DebugLog.isDebug()) {
			DebugLog.d(TAG, "requestSearch");
		}
		// Cancelling by the same tag first leaves at most one hot word request in flight.
		NetGo.cancel(UrlConfig.AppApiUrls.HotWordsUrl, 0);
		NetGo.post(UrlConfig.AppApiUrls.HotWordsUrl)
				.tag(UrlConfig.AppApiUrls.HotWordsUrl)
				.requestType(0)
				.enqueue(new SearchCallback(this));
	}

	/**
	 * Holds the view weakly, so a pending request does not keep a detached view alive and a late
	 * reply for a collected view is dropped.
	 */
	public class SearchCallback extends StringCallback {
		WeakReference<SearchScrollerView> viewRef;

		public SearchCallback(SearchScrollerView scrollerView) {
			viewRef = new WeakReference<SearchScrollerView>(scrollerView);
		}

		@Override
		public void onSuccess(NetResponse<String> response) {
			if (viewRef != null && viewRef.get() != null) {
				viewRef.get().parseSearchResult(response.getBody());
			}
		}

		@Override
		public void onFailure(NetException exception) {
		}
	}

	/**
	 * lastResponse is stored before parsing, so clicks still forward the raw text even if the JSON
	 * cannot be read. A missing "data" or "commons" makes the chain throw, and the catch leaves
	 * the items as they were.
	 */
	public void parseSearchResult(String responseData) {
		if (!TextUtils.isEmpty(responseData)) {
			lastResponse = responseData;

			if (items == null) {
				items = new ArrayList<SearchItem>();
			}
			try {
				List<SearchItem> list = new ArrayList<SearchItem>();

				JSONObject jsonObject = (JSONObject) new JSONTokener(responseData)
						.nextValue();
				JSONArray cmnsArray = jsonObject.optJSONObject("data")
						.optJSONArray("commons");
				int count = cmnsArray.length();
				// Consecutive strings form pairs of title and subtitle. With 3 strings a, b, c, i
				// takes 0 and 2, giving (a, b) and (c, no subtitle). The i < count check drops the
				// extra pass when count is even, for example i = 2 with count 2.
				for (int i = 0; i <= count; i += 2) {
					SearchItem newItem = new SearchItem(1);
					if (i < count) {
						newItem.title = cmnsArray.optString(i);
					}
					if (i + 1 < count) {
						newItem.subtitle = cmnsArray.optString(i + 1);
					}
					// A subtitle equal to its title is dropped, so the row would not show "a | a".
					if (!TextUtils.isEmpty(newItem.title) && newItem.title.equals(newItem.subtitle)) {
						newItem.subtitle = null;
					}

					if (i < count) {
						list.add(newItem);
					}
				}
				// An empty result keeps the current items instead of clearing the bar.
				if (!list.isEmpty()) {
					items.clear();
					items.addAll(list);
					itemIndex = 0;
				}

				// Shows the first new item about 100 ms later instead of waiting for the next
				// timer tick.
				handler.removeMessages(MSG_REFRESH);
				handler.sendEmptyMessageDelayed(MSG_REFRESH, 100);

				// A null window token means the view is not attached; onAttachedToWindow starts
				// the timer later because lastResponse is now set.
				if (getWindowToken() != null) {
					startTimer(true, loopInterval);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public void setViewVisible(boolean visible) {
		viewVisible = visible;
	}

	public void setScrollPaused(boolean hidden) {
		if (DebugLog.isDebug()) {
			DebugLog.d(TAG, " onHiddenChanged hidden=" + hidden);
		}

		// The XOR is true only when the state changes, so repeated calls with the same value do
		// nothing.
		if (this.hidden ^ hidden) {
			this.hidden = hidden;
			if (hidden) {
				stopTimer();
			} else {
				loopInterval = GlobalConfig2.getInstance().getInt("bobo_search_loop_time", 30) * 1000;
				// Resumes on the old rhythm: with a 30000 ms interval and the last tick 12000 ms
				// ago, the next tick comes after 18000 ms; if more than 30000 ms have passed, it
				// fires at once.
				long delay = System.currentTimeMillis() - lastScrollTime;
				if (delay > loopInterval) {
					delay = 0;
				} else {
					delay = loopInterval - delay;
				}
				startTimer(false, delay);
			}
		}
	}

	/**
	 * Static with a weak reference, so queued messages do not keep the view alive; messages for a
	 * collected view are ignored.
	 */
	public static class SearchHandler extends Handler {
		private WeakReference<SearchScrollerView> viewRef;

		public SearchHandler(SearchScrollerView view) {
			viewRef = new WeakReference<SearchScrollerView>(view);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (viewRef != null && viewRef.get() != null) {
				viewRef.get().handleScrollMessage(msg);
			}
		}
	}
}
