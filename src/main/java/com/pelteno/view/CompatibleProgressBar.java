package com.pelteno.view;

import android.widget.ProgressBar;

public class CompatibleProgressBar extends ProgressBar {
}
