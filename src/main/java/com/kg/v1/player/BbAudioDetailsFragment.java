package com.kg.v1.player;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
