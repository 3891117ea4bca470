package com.kg.v1.task_center.iface;

public interface ILIfeCycleView {
    public void onHiddenChanged(boolean hiden);
}
