package com.pelteno.view;

import android.graphics.drawable.Drawable;

public class LoadingDrawable extends Drawable {
}
