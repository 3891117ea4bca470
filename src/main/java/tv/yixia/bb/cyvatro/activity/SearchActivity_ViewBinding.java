/*
 * Hooks SearchActivity's edit text, list and two buttons to its layout. Keyboard actions go to
 * onEditorAction, and clicks go to startSearchWordTask and onBackPressed. Views are looked up
 * under the given root, and a missing or wrongly typed view fails with the quoted description.
 * unbind may run only once; it nulls the fields and removes every listener set here.
 */
package tv.yixia.bb.cyvatro.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tv.yixia.bb.cyvatro.R;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    private View editTextView;
    private View searchButtonView;
    private View backButtonView;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        // With no explicit root, views are searched under the window's decor view, so the layout
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        View view;
        // The edit text is found once as a plain view and then cast, because it is both a field
        // and the source of editor actions.
        view = Utils.findRequiredView(source, R.id.id_search_editText,
            "field 'mContentEditText' and method 'onEditorAction'");
        target.mContentEditText = Utils.castView(view, R.id.id_search_editText,
            "field 'mContentEditText'", EditText.class);
        editTextView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                // The activity's return value is passed straight through, so its false lets the
                // editor's default handling continue.
                return target.onEditorAction(p0, p1, p2);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_recyclerView,
            "field 'mRecyclerView'", RecyclerView.class);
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
        SearchActivity target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mContentEditText = null;
        target.mRecyclerView = null;

        ((TextView) editTextView).setOnEditorActionListener(null);
        editTextView = null;
        // Click listeners are cleared before the view references are dropped, so the views hold
        // nothing that points back at the activity.
        searchButtonView.setOnClickListener(null);
        searchButtonView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
