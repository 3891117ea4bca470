package views;

import java.util.List;

import tv.yixia.bb.cyvatro.mvp.bean.CategoryBean;
import tv.yixia.bb.cyvatro.mvp.bean.CategoryWrapBean;

public interface CategoryView extends ErrorView {

    void showCategories(List<CategoryWrapBean> categories);

    /** A group of the menu was chosen: its head and its categories show. */
    void onCategorySelected(CategoryWrapBean group);

    /** A category was tapped: its books open. */
    void onCategoryClick(CategoryBean category);
}
