/*
 * Builds every page as a vertical LinearLayout: an optional title bar from kg_v1_nav_ui_style,
 * then the subclass's content layout. Once the view exists, onViewCreated applies the soft-input
 * mode and sets up the title text and back arrow. It then calls initViews and onViewCreated(View),
 * in that order. Messages posted to the inherited handler reach onMessage. Every hook has a
 * default, so a subclass overrides only the ones it uses, under either of its names.
 */
package video.yixia.tv.bbuser.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import video.yixia.tv.bbuser.R;

/**
 * Base of the user module's titled pages. The page is the optional title bar (back arrow, title,
 * the "more" text) above the subclass's content layout; each subclass names its layout, title and
 * switches under one of the two sets of names that its pages use (getLayoutId/getLayoutResId,
 * isTitleBarVisible/isTitleBarShown/!isHeaderHidden, initViews/onViewCreated, onMessage).
 */
public abstract class BaseFragment2 extends BaseFragment {

    /**
     * The LinearLayout built in onCreateView, holding the title bar and the content.
     */
    protected View mRootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // The bar appears only when all three switches agree. A single override is enough to hide
        // it, e.g. isTitleBarVisible returning false as AdolescentForgetFragment does.
        if (isTitleBarVisible() && isTitleBarShown() && !isHeaderHidden()) {
            View titleBar = inflater.inflate(R.layout.kg_v1_nav_ui_style, root, false);
            root.addView(titleBar);
        }
        // getLayoutId wins when it is non-zero; when both return 0 the page gets no content view.
        int layoutId = getLayoutId() != 0 ? getLayoutId() : getLayoutResId();
        if (layoutId != 0) {
            View content = inflater.inflate(layoutId, root, false);
            // Full-screen content fills the page below the bar; otherwise its height is
            // getContentHeight, which also defaults to MATCH_PARENT.
            root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    isFullScreen() ? ViewGroup.LayoutParams.MATCH_PARENT : getContentHeight()));
        }
        mRootView = root;
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Activity activity = getActivity();
        if (activity != null && isSoftInputAdjusted()) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        TextView titleView = view.findViewById(R.id.title);
        // Without a title bar the lookup finds nothing and the title is skipped; a title id of 0
        // is skipped too.
        if (titleView != null && getTitleRes() != 0) {
            titleView.setText(getTitleRes());
        }
        View backView = view.findViewById(R.id.title_back_img);
        if (backView != null) {
            backView.setVisibility(isBackEnabled() ? View.VISIBLE : View.GONE);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onBackPressed returning true means the page handled the press itself;
                    // otherwise the activity closes.
                    if (getActivity() != null && !onBackPressed()) {
                        getActivity().finish();
                    }
                }
            });
        }
        // initViews runs before onViewCreated(View), so the second hook sees the views the first
        // one set up.
        initViews(view);
        onViewCreated(view);
    }

    @Override
    protected void handleMessage(Message msg) {
        // Messages reach onMessage only while the fragment is added, because the inherited handler
        // checks isAdded first.
        onMessage(msg);
    }

    protected void initViews(View view) {
    }

    protected void onViewCreated(View view) {
    }

    protected void onMessage(Message msg) {
    }

    protected int getLayoutId() {
        return 0;
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected int getTitleRes() {
        return 0;
    }

    /**
     * Defaults to the class's simple name.
     */
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    protected boolean isTitleBarVisible() {
        return true;
    }

    protected boolean isTitleBarShown() {
        return true;
    }

    protected boolean isHeaderHidden() {
        return false;
    }

    protected boolean isBackEnabled() {
        return true;
    }

    protected boolean isSoftInputAdjusted() {
        return false;
    }

    protected boolean isSwipeEnabled() {
        // Overriding isSwipeBackEnabled also changes this result, unless this method is overridden
        // itself.
        return isSwipeBackEnabled();
    }

    protected boolean isSwipeBackEnabled() {
        return true;
    }

    protected boolean isFullScreen() {
        return true;
    }

    protected int getContentHeight() {
        // Read only when isFullScreen returns false.
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
