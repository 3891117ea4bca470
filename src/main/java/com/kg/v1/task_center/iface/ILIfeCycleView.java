package com.kg.v1.task_center.iface;

public interface ILIfeCycleView {
    public void onHiddenChanged(boolean hiden);

    /** The sign-in strip's day list was opened (TaskSignPartTopView's button). */
    void onExtended();

    /** The sign-in strip's day list was closed. */
    void onColleged();
}
