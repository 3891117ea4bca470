package views;

import java.util.List;

import tv.yixia.bb.cyvatro.mvp.bean.CategoryWrapBean;

public interface CategoryView extends ErrorView {

    void showCategories(List<CategoryWrapBean> categories);
}
