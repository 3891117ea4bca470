package com.kg.v1.base;

import android.support.v4.app.Fragment;

public class BaseListFragment extends Fragment {
}
