package com.kg.v1.player;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirovex.base.BaseFragment;
import com.mirovex.v3.model.media.BbMediaItem;

import video.yixia.tv.bbfeedplayer.R;

/**
 * The details of an audio (the media item in the arguments, "params_mediaitem") over a video's
 * details page: its title and summary. The details page keeps it under the tag
 * "BbAudioDetailsFragment" and drops one left over when its state is restored.
 */
public class BbAudioDetailsFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView view = new TextView(getContext());
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        Object item = getArguments() != null ? getArguments().getSerializable("params_mediaitem") : null;
        if (item instanceof BbMediaItem && ((BbMediaItem) item).getBbMediaBasic() != null) {
            BbMediaItem mediaItem = (BbMediaItem) item;
            String summary = mediaItem.getBbMediaBasic().getSummary();
            view.setText(mediaItem.getBbMediaBasic().getTitle() + (summary == null ? "" : "\n" + summary));
        }
        return view;
    }

    /**
     * Shows the details in the host's container, over what it holds: the given fragment again, or
     * a new one added under the tag "BbAudioDetailsFragment". Returns the fragment shown.
     */
    public static BbAudioDetailsFragment showBbAudioDetailsFragment(int containerId, Fragment host, BbAudioDetailsFragment fragment) {
        if (host == null || !host.isAdded()) {
            return fragment;
        }
        if (fragment == null) {
            fragment = new BbAudioDetailsFragment();
        }
        FragmentTransaction transaction = host.getChildFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.bottom_enter, R.anim.bottom_exit);
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment, "BbAudioDetailsFragment");
        }
        transaction.commitAllowingStateLoss();
        return fragment;
    }

    /** Hides the details again, showing the video's details under them. */
    public void hideSelf() {
        if (isAdded() && getFragmentManager() != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.bottom_enter, R.anim.bottom_exit)
                    .hide(this)
                    .commitAllowingStateLoss();
        }
    }
}
