package com.daldevik.view;

import android.widget.ListView;

public class RefreshListView extends ListView {
}
