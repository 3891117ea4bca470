/*
 * Lets a footer show loading, a message or no-more-data, and expose its View.
 */
package lab.com.commonview.endless;

import android.view.View;

public interface LoadMoreView {
    void showLoading();

    void showMessage(String message);

    void showNoMoreData();

    View getView();
}
