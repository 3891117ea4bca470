package com.kg.v1.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.kg.v1.MainActivity;

/**
 * Transit screen of a push notification's click, with no UI: hands the click's extras ("key1",
 * the VideoPushMsg) to MainActivity, whose PushClickHandler.handlePushClick opens the target.
 */
public class DispatchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dispatch(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        dispatch(intent);
    }

    private void dispatch(Intent intent) {
        Intent main = new Intent(this, MainActivity.class);
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (intent != null && intent.getExtras() != null) {
            main.putExtras(intent.getExtras());
        }
        startActivity(main);
        finish();
    }
}
