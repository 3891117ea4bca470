package com.pelteno.view;

import android.app.Dialog;

public class LoadingDialog extends Dialog {
}
