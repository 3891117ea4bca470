package com.pelteno.view;

import android.widget.ListView;

public class SimpleListView extends ListView {
}
