package app.taskcenter;

import com.mirovex.mvp.MvpView;
import com.mirovex.v3.model.taskcenterbean.BaiduSeachInfo;

/**
 * The Baidu search task's recommendation grid that BaiduSearchPresneter fills.
 */
public interface BaiduSearchRecommendContract extends MvpView {

    /**
     * The recommended words came (success) or not; fetchAll is true for the page's first load,
     * false for a "change" refresh.
     */
    void onFetchRecommendInfo(boolean success, BaiduSeachInfo info, boolean fetchAll);
}
