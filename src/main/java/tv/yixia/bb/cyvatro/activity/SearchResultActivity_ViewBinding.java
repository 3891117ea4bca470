/*
 * Binds SearchResultActivity's tip view, refresh layout, list and edit text to its layout. It
 * forwards the edit text's keyboard actions and text changes, plus the clicks of two buttons, to
 * the activity. The single edit text carries a field, an editor-action listener and a text
 * watcher, so both listeners are kept for removal in unbind. Views are looked up under the given
 * root and fail with the quoted description if missing or of the wrong type; unbind may run only
 * once.
 */
package tv.yixia.bb.cyvatro.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tv.yixia.bb.cyvatro.R;
import tv.yixia.bb.cyvatro.widget.Tips;

public class SearchResultActivity_ViewBinding implements Unbinder {
    private SearchResultActivity target;

    private View editTextView;
    /**
     * Kept because removeTextChangedListener needs the same instance that was added.
     */
    private TextWatcher textWatcher;
    private View searchButtonView;
    private View backButtonView;

    @UiThread
    public SearchResultActivity_ViewBinding(SearchResultActivity target) {
        // With no explicit root, views are searched under the window's decor view, so the layout
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchResultActivity_ViewBinding(final SearchResultActivity target, View source) {
        this.target = target;

        target.mTips = Utils.findRequiredViewAsType(source, R.id.id_tips,
            "field 'mTips'", Tips.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.id_swipe_refresh,
            "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_recyclerView,
            "field 'mRecyclerView'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.id_search_editText,
            "field 'mContentEditText', method 'onEditorAction', and method 'onTextChanged'");
        target.mContentEditText = Utils.castView(view, R.id.id_search_editText,
            "field 'mContentEditText'", EditText.class);
        editTextView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                return target.onEditorAction(p0, p1, p2);
            }
        });
        // Only onTextChanged is forwarded; the before and after callbacks do nothing. The activity
        // therefore sees each change with its start position, removed count and inserted count.
        textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onTextChanged(p0, p1, p2, p3);
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(textWatcher);
        view = Utils.findRequiredView(source, R.id.id_search_button,
            "method 'startSearchWordTask'");
        searchButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.startSearchWordTask();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_back_imageView,
            "method 'onBackPressed'");
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBackPressed();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchResultActivity target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTips = null;
        target.mSwipeRefresh = null;
        target.mRecyclerView = null;
        target.mContentEditText = null;

        ((TextView) editTextView).setOnEditorActionListener(null);
        ((TextView) editTextView).removeTextChangedListener(textWatcher);
        // The watcher and the view are dropped only after both listeners have been detached from
        // the edit text.
        textWatcher = null;
        editTextView = null;
        // Click listeners are cleared before the references are dropped, so the buttons no longer
        // point back at the activity.
        searchButtonView.setOnClickListener(null);
        searchButtonView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
