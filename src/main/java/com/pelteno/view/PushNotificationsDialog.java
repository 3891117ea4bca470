package com.pelteno.view;

import android.app.Dialog;

public class PushNotificationsDialog extends Dialog {
}
