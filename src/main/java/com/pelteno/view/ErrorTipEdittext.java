package com.pelteno.view;

import android.widget.EditText;

public class ErrorTipEdittext extends EditText {
}
