package com.pelteno.prompt;

import android.app.Dialog;

public class PromptDialog extends Dialog {
}
