package com.kg.v1.view;

import android.widget.TextView;

public class BadgeView extends TextView {
}
