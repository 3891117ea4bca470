/*
 * Shows a like-guide bubble tip next to a view, with text picked at random from server config,
 * until a stored show count reaches its configured maximum. Views that arrive while a tip is
 * visible wait in a queue, and the dismiss listener shows the next one through showGuide. A
 * lifecycle observer on the view's activity drops the view and the current tip when the activity
 * is destroyed. The single instance is created by the holder class.
 */
package com.kg.v1.logic;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.pelteno.prompt.BubbleTip;

import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONArray;

import app.config.GlobalConfig2;
import prefs.PreferenceStore;
import video.yixia.tv.lab.utils.StringUtils;

public class BubbleTipGuide {

    private final Queue<View> pendingViews = new LinkedList<>();
    private BubbleTip.Builder currentTip;

    private BubbleTipGuide() {
    }

    private static class BubbleTipGuideHolder {
        static BubbleTipGuide instance = new BubbleTipGuide();
    }

    public static BubbleTipGuide getInstance() {
        if (BubbleTipGuideHolder.instance == null) {
            synchronized (BubbleTipGuide.class) {
                if (BubbleTipGuideHolder.instance == null) {
                    BubbleTipGuideHolder.instance = new BubbleTipGuide();
                }
            }
        }
        return BubbleTipGuideHolder.instance;
    }

    private String buildGuideText() {
        String text = null;
        String items = GlobalConfig2.getInstance().getString("bobo.guide.like.text", null);
        if (!TextUtils.isEmpty(items)) {
            try {
                JSONArray array = new JSONArray(items);
                // Math.random() is in [0,1), so for three entries the index is 0, 1 or 2. For an
                // empty array, optString gives "" and the text stays null.
                String item = array.optString((int) (Math.random() * array.length()));
                if (!TextUtils.isEmpty(item)) {
                    StringBuilder sb = new StringBuilder("");
                    // Pieces picked by the startsWith test are parsed as hexadecimal and turned
                    // into characters by StringUtils.getEmoticon, while other pieces are copied. A
                    // parse error is caught and the method returns null.
                    String[] split = item.split("");
                    for (String s : split) {
                        if (s.startsWith("")) {
                            sb.append(StringUtils.getEmoticon(Integer.parseInt(s.replace("", ""), 16)));
                        } else {
                            sb.append(s);
                        }
                    }
                    text = sb.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return text;
    }

    public void showGuide(final View view) {
        if (view == null) {
            return;
        }
        boolean guideSwitch = GlobalConfig2.getInstance().getBoolean("bobo.guide.like.switch", false);
        if (!guideSwitch) {
            return;
        }
        // The count is read before the tip is built, and onShow writes this value plus one;
        // default maximum 30.
        final int guidedTimes = PreferenceStore.getInstance().getInt("bb_praise_guided_times", 0);
        int maxGuideTimes = GlobalConfig2.getInstance().getInt("bb_praise_guided_max_times", 30);
        if (guidedTimes >= maxGuideTimes) {
            return;
        }
        // The view is queued before the visibility check, so a view that arrives during a visible
        // tip waits for the dismiss listener. If the text comes back empty, no tip is shown but
        // the view stays queued.
        pendingViews.offer(view);

        if (currentTip != null && null != currentTip.getParent() && currentTip.isShown()) {
            return;
        }

        String praiseGuideText = buildGuideText();

        if (!TextUtils.isEmpty(praiseGuideText)) {
            currentTip = BubbleTip.create(view)
                    .setText(praiseGuideText)
                    .setOnShowListener(new BubbleTip.OnShowListener() {
                        @Override
                        public void onShow(View tipView) {
                            PreferenceStore.getInstance().putInt("bb_praise_guided_times", guidedTimes + 1);
                        }
                    })
                    .setOnDismissListener(new BubbleTip.OnDismissListener() {
                        @Override
                        public void onDismiss(View tipView) {
                            if (null != view) {
                                pendingViews.remove(view);
                            }
                            if (!pendingViews.isEmpty()) {
                                // poll removes the head view and showGuide queues it again, so it
                                // stays queued until its own tip is dismissed.
                                showGuide(pendingViews.poll());
                            }
                        }
                    })
                    .show();
        }

        if (null != view) {
            // Each call adds another observer, one per shown view, while the activity lives.
            if (view.getContext() instanceof FragmentActivity) {
                ((FragmentActivity) view.getContext()).getLifecycle().addObserver(new LifecycleObserver() {
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    public void onDestroy() {
                        if (null != view) {
                            pendingViews.remove(view);
                        }
                        currentTip = null;
                    }
                });
            }
        }
    }
}
