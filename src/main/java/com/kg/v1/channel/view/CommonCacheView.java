/*
 * Bottom bar for choosing videos to cache: it keeps a list of selected items and a separate
 * counter, cacheCount, whose value sets the "cache all" button's enabled state and text.
 * addCacheItem and removeCacheItem change both, while setCacheCount and downloadItem change only
 * the counter, so the two can differ. The child views are found in onFinishInflate, which Android
 * calls when this view is inflated from XML; until then updateCacheAllState does nothing.
 * Downloads go through VideoDownloadHelper with type 79 and need the context to be an Activity.
 */
package com.kg.v1.channel.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirovex.commponent.download.DownloadCallback;
import com.mirovex.v3.model.media.BbMediaItem;
import com.kg.v1.base.VideoDownloadHelper;

import java.util.ArrayList;
import java.util.List;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.thread.ThreadPools;

public class CommonCacheView extends RelativeLayout {
	
	private List<BbMediaItem> cacheItems; // 已选择的Item列表
    private TextView recommendCountView, cacheAllView;
    /**
     * Count shown on the "cache all" button; updateCacheAllState and removeCacheItem keep it at
     * zero or above.
     */
    int cacheCount = 0;

	public CommonCacheView(Context context) {
        this(context, null);
    }

    public CommonCacheView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonCacheView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.bb_cache_bottom_view, this, true);
    }
    
    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();
    	cacheAllView = (TextView) findViewById(R.id.cache_all);
    	recommendCountView = (TextView) findViewById(R.id.cache_recommend_count);
    	updateCacheAllState();
    }

    /** 更新推荐数目 */
    public void updateRecommendCount(int count) {
        if (recommendCountView != null) {
            // A count of zero or below hides the badge, though its text is still set.
            recommendCountView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            recommendCountView.setText(String.valueOf(count));
        }
    }

    /** 添加缓存中的选择数目 */
    public boolean addCacheItem(BbMediaItem item, boolean invalidate) {
    	if (cacheItems == null) {
    		cacheItems = new ArrayList<>();
    	}
        boolean isAdded = false;
        // A duplicate by equals is ignored: the counter is unchanged and false is returned.
        if (!cacheItems.contains(item)) {
            isAdded = cacheItems.add(item);
            cacheCount++;
            // With invalidate false the button keeps its old text until the next refresh, such as
            // a setCacheCount call.
            if (invalidate) {
            	updateCacheAllState();
            }
        }
        return isAdded;
    }

    public void setCacheCount(int number) {
        cacheCount = number;
        updateCacheAllState();
    }

    /** 移除缓存中的选择数目 */
    public boolean removeCacheItem(BbMediaItem item, boolean invalidate) {
        boolean isRemoved = false;
        if (cacheItems != null && cacheItems.contains(item)) {
            isRemoved = cacheItems.remove(item);
            cacheCount--;
            // Clamped so removing from a counter already at 0 leaves 0.
            cacheCount = Math.max(0, cacheCount);
            if (invalidate) {
            	updateCacheAllState();
            }
        }
        return isRemoved;
    }

    /** 缓存所有已添加的内容 */
    public boolean downloadAllCached() {
        if (cacheItems != null && !cacheItems.isEmpty()) {
            // The download runs on a pool thread and receives a copy of cacheItems taken here.
            // The method returns true once the task is posted. The context must be an
            // Activity.
            final List<BbMediaItem> itemsToDownload = new ArrayList<>(cacheItems);
            ThreadPools.getInstance().post(new Runnable() {
				@Override
				public void run() {
					final int downloadType = 79;
			        VideoDownloadHelper.downloadItems((Activity) getContext(), downloadType,
                            itemsToDownload, new DownloadCallback() {
                                @Override
                                public void onResult(Object obj) {
                                	
                                }
                            }, false);
				}
			});
            return true;
        }
        return false;
    }

    /** 缓存单条 */
    public void downloadItem(BbMediaItem item, DownloadCallback downloadListener) {
    	if (item != null) {
    		final int downloadType = 79;
	        VideoDownloadHelper.downloadItem((Activity) getContext(), downloadType, item, downloadListener, false);
	        // Only the counter drops; cacheItems keeps the item. A counter of 1 becomes 0 and
	        // disables the button.
	        cacheCount--;
	        updateCacheAllState();
    	}
    }
    
    /** 缓存所有 **/
    public void downloadItems(List<BbMediaItem> items, DownloadCallback downloadListener) {
    	if (items != null) {
    		final int downloadType = 79;
	        VideoDownloadHelper.downloadItems((Activity) getContext(), downloadType, items, downloadListener, false);
	        // Calls the onItemsChanged hook; the counter and list are not changed here.
	        onItemsChanged();
    	}
    }
    
    /**
     * Hook called after downloadItems; does nothing in this class.
     */
    public void onItemsChanged() {
    	
    }

    @SuppressLint("StringFormatMatches")
    private void updateCacheAllState() {
        if (cacheAllView != null) {
            // Clamps before use, so a counter of -1 is shown as 0 and disables the button.
            cacheCount = Math.max(0, cacheCount);
            if (cacheCount == 0) {
                cacheAllView.setEnabled(false);
            } else {
            	cacheAllView.setEnabled(true);
            }
            // The count is formatted into the cache_all_hint string.
            cacheAllView.setText(getContext().getString(R.string.cache_all_hint, cacheCount));
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        // The same listener is forwarded to the look_cache and cache_all children; passing null
        // leaves their previous listeners in place.
        if (l != null) {
        	findViewById(R.id.look_cache).setOnClickListener(l);
        	cacheAllView.setOnClickListener(l);
        }
    }
    
    /**
     * Overrides the enabled state directly; the next updateCacheAllState sets it again from the
     * counter.
     */
    public void setCacheAllEnabled(boolean enabled) {
    	cacheAllView.setEnabled(enabled);
    }
    
    public boolean isCacheEmpty() {
    	if (cacheItems == null) {
    		return true;
    	}
    	return cacheItems.isEmpty();
    }
    
    /**
     * A null argument keeps the current list; the counter is not touched, so call setCacheCount to
     * keep the button in step.
     */
    public void setCacheItems(List<BbMediaItem> itmes) {
    	if (cacheItems == null) {
    		cacheItems = new ArrayList<BbMediaItem>();
    	}
    	if (itmes != null) {
    		cacheItems.clear();
        	cacheItems.addAll(itmes);
    	}
    }
    
    /**
     * Returns the counter, which can differ from the size of cacheItems.
     */
    public int getCacheNumber() {
    	return cacheCount;
    }
}
