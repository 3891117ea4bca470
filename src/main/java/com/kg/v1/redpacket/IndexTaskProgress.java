/*
 * Shows an icon, a progress bar and a remaining-time text as a tappable strip. The host sets the
 * image, scheme URL, source and module type, then feeds countdown ticks to updateProgress or hides
 * the bar with setProgressVisibility. A tap opens the scheme URL, through FeedPlayerManager for
 * in-app schemes or SchemeJumpHelper otherwise, and sends a click report for module types 1 and 4.
 */
package com.kg.v1.redpacket;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelteno.view.CustomProgressView;
import com.kg.v1.ads.utils.SchemeJumpHelper;
import com.app.v1.deliver.StatisticsReporter;

import tv.yixia.component.third.image.ImageLoader2;
import tv.yixia.component.third.net.utils.HttpUtils;

import video.yixia.tv.bbfeedplayer.FeedPlayerManager;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.utils.DataUtils;

public class IndexTaskProgress extends RelativeLayout implements View.OnClickListener {

    private String imageUrl,schemeUrl;
    private int fromSource;
    private int moduleType = 1;
    private ViewHolder viewHolder;
    private View rootView;
    /**
     * True once the bar and time are hidden; picks the click subtype for module type 4.
     */
    private boolean completed = false;

    public IndexTaskProgress(Context context) {
        super(context);
        initView();
    }

    public IndexTaskProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public IndexTaskProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView(){
        this.setClipChildren(false);
        this.setClipToPadding(false);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.index_coin_task_progress,this);
        viewHolder = new ViewHolder(this);
        setOnClickListener(this);
        // Turns clipping off up the tree so content may draw outside its bounds.
        clipChildrenUpward(this);
    }

    @Override
    public void onClick(View v) {
        // Nothing happens, not even a report, unless the context is an Activity.
        if(getContext() instanceof Activity) {
            if (SchemeJumpHelper.isAppScheme(schemeUrl)){
                FeedPlayerManager.getInstance().handleBundle(getContext(), HttpUtils.createQueryParamsFormUrlWithBundle(schemeUrl));
            } else {
                SchemeJumpHelper.jump((Activity) getContext(), schemeUrl, fromSource);
            }
            if (moduleType == 1) {
                // Source 140 reports page 6, any other source page 11.
                StatisticsReporter.reportRedInNativeClick(fromSource == 140 ? 6 : 11, 4, moduleType);
            }
            if (moduleType == 4) {
                // Module type 4 reports 3 when completed and 2 while counting.
                StatisticsReporter.reportRedInNativeClick(fromSource == 140 ? 6 : 11, completed ? 3 : 2, moduleType);
            }
        }
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    // 向上遍历父容器，关闭clipChildren和clipToPadding
    public void clipChildrenUpward(View child){
        // Turns off clipping on each ViewGroup from this view upward and stops at a view without a
        // parent or whose parent is not a View.
        if(child.getParent() != null){
            if(child instanceof ViewGroup){
                ((ViewGroup)child).setClipChildren(false);
                ((ViewGroup)child).setClipToPadding(false);
            }
            if(child.getParent() instanceof View) {
                clipChildrenUpward((View) child.getParent());
            }
        }
    }

    public void setSchemeUrl(String url){
        schemeUrl = url;
    }

    public void setImageUrl(String url){
        this.imageUrl = url;
        ImageLoader2.getInstance().loadImage(getContext(), viewHolder.icon,url,R.drawable.transparent);
    }

    public void setFromSource(int from){
        this.fromSource = from;
    }

    public void setProgressVisibility(boolean visible) {
        // Hiding the bar is what marks the task completed.
        completed = !visible;
        viewHolder.progressView.setVisibility(visible ? VISIBLE : GONE);
        viewHolder.timeText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void updateProgress(long currentTime, long totalTime) {
        viewHolder.timeText.setText(DataUtils.convertSecondsToTime(currentTime / 1000, false));
        // currentTime is milliseconds and totalTime seconds: 30000 ms left of 120 s gives 1 -
        // 30/120 = 0.75. Whole seconds are used, so 30999 ms also counts as 30.
        viewHolder.progressView.setPercent(1f - (float) (currentTime / 1000) / totalTime);
    }

    static class ViewHolder {
        ImageView icon;
        CustomProgressView progressView;
        TextView timeText;

        ViewHolder(View view) {
            icon = view.findViewById(R.id.iv_task);
            progressView = view.findViewById(R.id.progress_view);
            timeText = view.findViewById(R.id.tv_time);
        }
    }
}
