/*
 * Shows one news article: start() packs the item into the intent, onCreate checks it and hands it
 * to a single BbNewsDetailsFragment kept under a fixed tag, and onBackPressed asks that fragment
 * to take the back key before the activity does.
 */
package com.kg.v1.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lanveto.player.R;
import com.mirovex.base.SwipeActivity;
import com.mirovex.v3.model.media.BbMediaItem;

/**
 * The details page of a news article: BbNewsDetailsFragment, given the article under
 * params_mediaitem.
 */
public class BbNewsDetailsActivity extends SwipeActivity {

    public static final String PARAMS_MEDIA_ITEM = "params_mediaitem";

    private static final String FRAGMENT_TAG = "BbNewsDetailsFragment";

    public static void start(Context context, BbMediaItem item) {
        // A null context or item starts nothing, since the page has nothing to show without an
        // article.
        if (context == null || item == null) {
            return;
        }
        Intent intent = new Intent(context, BbNewsDetailsActivity.class);
        intent.putExtra(PARAMS_MEDIA_ITEM, item);
        // A non-activity context such as the application context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kg_simple_fragment_ly);
        // A missing or wrongly typed extra closes the page at once instead of giving the fragment
        // no article.
        if (!(getIntent().getSerializableExtra(PARAMS_MEDIA_ITEM) instanceof BbMediaItem)) {
            finish();
            return;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        // After a recreation the fragment manager restores the fragment under the tag, so only a
        // first creation adds one; adding again would stack two copies.
        if (fragment == null) {
            fragment = new BbNewsDetailsFragment();
            Bundle args = new Bundle();
            args.putSerializable(PARAMS_MEDIA_ITEM, getIntent().getSerializableExtra(PARAMS_MEDIA_ITEM));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_content_container, fragment, FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        }
    }

    /** Back first closes what the page has open over the article (a comment's replies). */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        // keyBack returning true means the fragment used the key itself, so the activity stays
        // open.
        if (fragment instanceof BbNewsDetailsFragment && ((BbNewsDetailsFragment) fragment).keyBack()) {
            return;
        }
        super.onBackPressed();
    }
}
