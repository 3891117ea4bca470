package video.yixia.tv.bbuser.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Base of the user module's plain fragments: one main-thread handler, known to its subclasses as
 * both mHandler and handler, delivers each message to handleMessage while the fragment is added.
 */
public abstract class BaseFragment extends com.mirovex.base.BaseFragment {

    protected final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (isAdded()) {
                BaseFragment.this.handleMessage(msg);
            }
        }
    };

    protected final Handler handler = mHandler;

    protected void handleMessage(Message msg) {
    }

    /** The host that hands back presses to its pages gets this one as the page shown now. */
    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() instanceof FragmentSelectedListener) {
            ((FragmentSelectedListener) getActivity()).setSelectedFragment(this);
        }
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
