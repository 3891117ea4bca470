package views;

import java.util.List;

import tv.yixia.bb.cyvatro.mvp.bean.CategoryWrapBean;

/**
 * The reader's reading-preference page as its fragment shows it: the categories to pick from and
 * the result of saving the picks.
 */
public interface FollowSelectListener extends ErrorView {

    void showCategories(List<CategoryWrapBean> categories);

    void onUpdateResult(boolean success);
}
