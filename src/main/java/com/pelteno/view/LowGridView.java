package com.pelteno.view;

import android.widget.GridView;

public class LowGridView extends GridView {
}
