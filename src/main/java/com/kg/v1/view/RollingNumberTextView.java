package com.kg.v1.view;

import android.widget.TextView;

public class RollingNumberTextView extends TextView {
}
