package com.pelteno.textview;

import android.widget.TextView;

public class ColorTrackTextView extends TextView {
}
