package com.pelteno.view;

import android.widget.ImageView;

public class SquareImageView extends ImageView {
}
