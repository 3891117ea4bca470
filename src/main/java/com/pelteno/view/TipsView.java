package com.pelteno.view;

import android.widget.FrameLayout;

public class TipsView extends FrameLayout {
}
