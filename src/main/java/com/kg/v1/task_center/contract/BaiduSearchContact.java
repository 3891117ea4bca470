package com.kg.v1.task_center.contract;

import com.mirovex.v3.model.taskcenterbean.BaiduSeachInfo;

/**
 * The host of BaiduSearchRecommandFragment: told the first load's result, and asked to search a
 * word the user tapped.
 */
public interface BaiduSearchContact {

    void onRecordSuccess(boolean success, BaiduSeachInfo info, boolean fetchAll);

    void doSearch(String word);
}
