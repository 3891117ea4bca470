package com.pelteno.view;

import android.widget.GridView;

public class RectGridView extends GridView {
}
