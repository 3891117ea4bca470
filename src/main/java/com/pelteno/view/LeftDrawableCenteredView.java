package com.pelteno.view;

import android.widget.TextView;

public class LeftDrawableCenteredView extends TextView {
}
