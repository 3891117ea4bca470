/*
 * Maps a ScrollView's vertical scroll position to a progress value from 0 to 1 across one target
 * child view, and reports it to a listener. The target's top and bottom are read on the first
 * update and cached until reset(), so reset() is needed whenever layout moves the target.
 */
package scroll;

import android.view.View;
import android.widget.ScrollView;

public class ScrollProgressTracker {
    private ScrollView scrollView;
    private View targetView;
    private ProgressListener listener;
    private float progress;
    private int topOffset = -1;
    private int bottomOffset = -1;

    /**
     * With a null scrollView both fields stay null, and updateProgress then returns without doing
     * anything.
     */
    public ScrollProgressTracker(ScrollView scrollView, int targetViewId) {
        if (scrollView != null) {
            this.scrollView = scrollView;
            targetView = scrollView.findViewById(targetViewId);
        }
    }

    public ScrollProgressTracker(ScrollView scrollView, View targetView) {
        if (scrollView != null) {
            this.scrollView = scrollView;
            this.targetView = targetView;
        }
    }

    public void reset() {
        topOffset = -1;
        bottomOffset = -1;
    }

    public void updateProgress(int x, int y, int oldX, int oldY) {
        if (scrollView == null || targetView == null) {
            return;
        }
        // The cached bounds come from getTop/getBottom, which are relative to the target's parent.
        if (topOffset == -1) {
            topOffset = targetView.getTop();
            bottomOffset = targetView.getBottom();
        }

        if (topOffset == -1) {
            return;
        }
        if (bottomOffset > y) {
            if (topOffset > y) {
                // assume position = 0
                if (listener != null) {
                    listener.onProgress(0);
                }
            } else {
                // Example: with top 100, bottom 300 and y 150, progress is (150-100)/200 = 0.25. A
                // y above the top reports 0, and a y at or past the bottom reports 1.
                progress = (y - topOffset) * 1.0f / (bottomOffset - topOffset);
                if (listener != null) {
                    listener.onProgress(progress);
                }
            }

        } else {
            if (listener != null) {
                listener.onProgress(1);
            }
        }

    }

    public ProgressListener getListener() {
        return listener;
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public interface ProgressListener {

        void onProgress(float progress);
    }
}
