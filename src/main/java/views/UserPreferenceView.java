/*
 * The reading-preference page: the categories to choose from and whether saving succeeded.
 */
package views;

import java.util.List;

import tv.yixia.bb.cyvatro.mvp.bean.CategoryWrapBean;

public interface UserPreferenceView extends ErrorView {

    void showPreferences(List<CategoryWrapBean> categories);

    void showUpdateResult(boolean success);
}
