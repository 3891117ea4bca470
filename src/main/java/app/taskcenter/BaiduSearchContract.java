package app.taskcenter;

import com.mirovex.v3.model.taskcenterbean.BaiduSeachInfo;

/**
 * A view of BaiduSearchPresneter that is told when the search time it reported was recorded.
 */
public interface BaiduSearchContract extends BaiduSearchRecommendContract {

    void onRecordSuccess(BaiduSeachInfo info);
}
