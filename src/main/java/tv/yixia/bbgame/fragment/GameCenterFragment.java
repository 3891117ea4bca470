package tv.yixia.bbgame.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirovex.base.BaseFragment;

import tv.yixia.bbgame.R;

/**
 * The game center's tab in the host app. The game center's own lists come from its server, which
 * this build does not have: the tab shows its plain frame.
 */
public class GameCenterFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bb_game_center, container, false);
    }
}
