package com.kg.v1.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.mirovex.ads.model.AdBean;

import java.io.Serializable;

/**
 * The open-screen ad shown when the user comes back to the app (AdWelcomeManager starts it for a
 * result). It loads and shows the start-up ad like the welcome screen, then returns instead of
 * opening the main screen: with RESULT_OK and the ad ("paramsBoboAd") when the ad was clicked.
 */
public class AdWelcomeActivity extends BaseWelcomeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scheduleMainPage();
        loadStartupAd();
    }

    @Override
    public void handleMainMessage(Message msg) {
        if (msg.what == msgGoMain) {
            enterMainPage();
        }
    }

    /**
     * There is no version intro on the way back into the app.
     */
    @Override
    public void handleVersionIntro(String message) {
    }

    @Override
    protected void showMainActivity(AdBean ad) {
        if (isAdBusy()) {
            return;
        }
        isReadyToShowMain.set(true);
        if (ad != null) {
            setResult(RESULT_OK, new Intent().putExtra("paramsBoboAd", (Serializable) ad));
        }
        finish();
        overridePendingTransition(0, 0);
    }
}
