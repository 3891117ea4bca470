package com.pelteno.badge;

import android.widget.TextView;

public class BadgeTextView extends TextView {
}
