/*
 * Builds each page as a vertical LinearLayout, with the title bar above the content layout when
 * needTitleNav is true. Once the view is created, it passes that view to initView. Subclasses
 * supply the content layout, the title and initView, and the back arrow finishes the host
 * activity.
 */
package video.yixia.tv.bbuser.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import video.yixia.tv.bbuser.R;

/**
 * Base of the user module's simple pages: the title bar (when needTitleNav) above the content
 * layout; the back arrow closes the page.
 */
public abstract class UserBaseSimpleFragment extends BaseFragment {

    protected abstract int getContentLayoutResID();

    protected abstract int getTitleResId();

    protected abstract void initView(View rootView);

    protected boolean needTitleNav() {
        return true;
    }

    /** Whether the page waits on a load before showing its content; the simple pages don't. */
    protected boolean showLoading() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        if (needTitleNav()) {
            // With the bar on, getTitleResId must name a valid string resource, because the text
            // is set without a check and setText fails on an unknown id.
            View titleBar = inflater.inflate(R.layout.kg_v1_nav_ui_style, root, false);
            ((TextView) titleBar.findViewById(R.id.title)).setText(getTitleResId());
            titleBar.findViewById(R.id.title_back_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
            root.addView(titleBar);
        }
        // Inflated with attachToRoot true, so the content goes into root with its XML layout
        // params and inflate returns root itself.
        inflater.inflate(getContentLayoutResID(), root, true);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView receives the LinearLayout root, not the content layout's own root view.
        initView(view);
    }
}
