package com.kg.v1.ad.reward;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.VideoView;

import com.mirovex.ads.model.AdBean;
import com.mirovex.base.BaseFragmentActivity;

import java.io.Serializable;

import video.yixia.tv.lab.utils.IntentUtils;

/**
 * Stand-in for the ad service's reward video page: it plays the server ad's video (AdBean
 * getVideo_url) full screen and closes when the video ends or fails. No reward is granted here.
 */
public class AdRewardVideoActivity extends BaseFragmentActivity {

    private static final String PARAMS_AD = "adBean";

    /**
     * Returns false when there is no context, the ad has no video or cannot travel in an intent,
     * or the page fails to start.
     */
    public static boolean start(Context context, AdBean bean) {
        if (context == null || !(bean instanceof Serializable) || TextUtils.isEmpty(bean.getVideo_url())) {
            return false;
        }
        Intent intent = new Intent(context, AdRewardVideoActivity.class);
        intent.putExtra(PARAMS_AD, (Serializable) bean);
        return IntentUtils.safeStartActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable extra = IntentUtils.getSerializableExtra(getIntent(), PARAMS_AD);
        if (!(extra instanceof AdBean)) {
            finish();
            return;
        }
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                finish();
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse(((AdBean) extra).getVideo_url()));
        videoView.start();
    }
}
