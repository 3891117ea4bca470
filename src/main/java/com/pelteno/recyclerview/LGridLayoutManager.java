package com.pelteno.recyclerview;

import android.support.v7.widget.GridLayoutManager;

public class LGridLayoutManager extends GridLayoutManager {
}
