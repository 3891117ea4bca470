package com.kg.v1.view;

import android.widget.ImageView;

public class CircleImageView extends ImageView {
}
