package com.kg.v1.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.mirovex.base.SwipeActivity;
import com.mirovex.v3.model.media.BbMediaItem;

import video.yixia.tv.bbfeedplayer.R;

/**
 * The article details page: it shows one article (a news or friends article item) in
 * BbNewsDetailsFragment, which reads the item from its arguments ("params_mediaitem").
 */
public class BbNewsDetailsActivity extends SwipeActivity {

    static final String PARAMS_MEDIA_ITEM = "params_mediaitem";

    public static void start(Activity activity, BbMediaItem item) {
        start(activity, item, BbNewsDetailsActivity.class);
    }

    protected static void start(Activity activity, BbMediaItem item, Class<? extends BbNewsDetailsActivity> page) {
        if (activity == null || item == null) {
            return;
        }
        Intent intent = new Intent(activity, page);
        intent.putExtra(PARAMS_MEDIA_ITEM, item);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kg_simple_fragment_ly);
        if (savedInstanceState == null) {
            BbNewsDetailsFragment fragment = new BbNewsDetailsFragment();
            Bundle args = new Bundle();
            args.putSerializable(PARAMS_MEDIA_ITEM, getIntent().getSerializableExtra(PARAMS_MEDIA_ITEM));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_content_container, fragment)
                    .commitAllowingStateLoss();
        }
    }
}
