package com.kg.v1.base;

import android.support.v4.app.Fragment;

public abstract class BaseListFragment<T> extends Fragment {
    public static class CardItemModel {
    }
}
