package com.kg.v1.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.kg.v1.comment.CommentManagerFragment;
import com.mirovex.v1.model.PageDataModel;
import com.lanveto.player.R;
import com.mirovex.base.SwipeActivity;
import com.mirovex.v3.model.media.BbMediaItem;

/**
 * The details page of a friend's post: the post's comments (CommentManagerFragment on its own
 * page), given the post under params_mediaitem and the source it was opened from.
 */
public class BbFriendDetailsActivity extends SwipeActivity {

    public static final String PARAMS_MEDIA_ITEM = "params_mediaitem";
    public static final String PARAMS_FROM = "params_from";

    private static final String FRAGMENT_TAG = "BbFriendDetailsComments";

    public static void start(Context context, BbMediaItem item, int from) {
        start(context, item, from, false, null);
    }

    /**
     * fromList (the card asked for it) and page (the feed page the post was shown on) are not
     * needed by the comments page: they are taken for the callers' form only.
     */
    public static void start(Context context, BbMediaItem item, int from, boolean fromList, PageDataModel page) {
        if (context == null || item == null) {
            return;
        }
        Intent intent = new Intent(context, BbFriendDetailsActivity.class);
        intent.putExtra(PARAMS_MEDIA_ITEM, item);
        intent.putExtra(PARAMS_FROM, from);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kg_simple_fragment_ly);
        if (!(getIntent().getSerializableExtra(PARAMS_MEDIA_ITEM) instanceof BbMediaItem)) {
            finish();
            return;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new CommentManagerFragment();
            Bundle args = new Bundle();
            args.putSerializable(PARAMS_MEDIA_ITEM, getIntent().getSerializableExtra(PARAMS_MEDIA_ITEM));
            args.putInt(CommentManagerFragment.ARG_FROM_SOURCE, getIntent().getIntExtra(PARAMS_FROM, 0));
            args.putBoolean(CommentManagerFragment.ARG_ACTIVITY_ALONE, true);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_content_container, fragment, FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        }
    }
}
