package com.pelteno.view;

import android.view.View;

public class SwitchView extends View {
}
