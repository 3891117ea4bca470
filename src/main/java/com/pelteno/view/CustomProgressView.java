package com.pelteno.view;

import android.view.View;

public class CustomProgressView extends View {
}
