package com.pelteno.recyclerview;

import android.support.v7.widget.LinearLayoutManager;

public class LLinearLayoutManager extends LinearLayoutManager {
}
