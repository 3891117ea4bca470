package com.kg.v1.ads.player;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.app.v1.deliver.StatisticsDeliver;
import com.kg.v1.webview.BaseWebViewFragment;
import com.mirovex.ads.model.AdBean;

import java.io.Serializable;

import video.yixia.tv.bbfeedplayer.R;

/**
 * An ad's landing page over the player's details, in the player's ad container. A new ad replaces
 * the page that is there, so ad pages never stack; the page is found again by its tag.
 */
public class PlayerAdWebViewFragment extends BaseWebViewFragment {

    /** The tag the page is kept under in the fragment manager. */
    public static final String TAG_IN_PLAYER_DETAILS = "PlayerAdWebViewFragmentInPlayerDetails";

    /**
     * Shows the landing page of ad in containerId, in place of current (the page shown before, or
     * null), and returns the new page.
     */
    public static PlayerAdWebViewFragment overrideRequestShowAdWebViewFragment(int containerId, FragmentManager manager,
                                                                               PlayerAdWebViewFragment current, AdBean ad) {
        if (manager == null || ad == null) {
            return current;
        }
        Bundle args = new Bundle();
        args.putString(PARAMS_WEB_URL, ad.getLanding_url());
        args.putSerializable("paramsBoboAd", (Serializable) ad);
        PlayerAdWebViewFragment fragment = new PlayerAdWebViewFragment();
        fragment.setArguments(args);
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(R.anim.bottom_enter, R.anim.bottom_exit);
        transaction.replace(containerId, fragment, TAG_IN_PLAYER_DETAILS);
        transaction.commitAllowingStateLoss();
        return fragment;
    }

    /** Reports that the ad's page is on screen. */
    public void sendAdWebViewClientShow() {
        if (bbAdBean != null) {
            StatisticsDeliver.sendAdClientShowEvent(bbAdBean);
        }
    }
}
