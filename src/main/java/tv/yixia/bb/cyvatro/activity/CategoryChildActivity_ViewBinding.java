/*
 * Connects CategoryChildActivity's annotated fields and click handlers to views in its layout, and
 * undoes that in unbind. The constructor looks up each id under the given root and fails with the
 * quoted description if a view is missing or of the wrong type. It keeps the clickable views so
 * their listeners can be removed later, and routes three clicks to the activity. unbind may run
 * only once; it nulls the activity's fields and detaches the listeners.
 */
package tv.yixia.bb.cyvatro.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tv.yixia.bb.cyvatro.R;

public class CategoryChildActivity_ViewBinding implements Unbinder {
    private CategoryChildActivity target;

    /**
     * These three views are kept only so unbind can clear the click listener set on each.
     */
    private View backMaskView;
    private View backView;
    private View moreView;

    @UiThread
    public CategoryChildActivity_ViewBinding(CategoryChildActivity target) {
        // With no explicit root, views are searched in the activity window's decor view, so
        // setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CategoryChildActivity_ViewBinding(final CategoryChildActivity target, View source) {
        this.target = target;

        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.id_title_textView,
            "field 'mTitleTextView'", TextView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.category_child_choice_tab,
            "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.id_viewPager,
            "field 'mViewPager'", ViewPager.class);
        target.mFilterOrderButton = Utils.findRequiredViewAsType(source, R.id.id_book_filter_type_view,
            "field 'mFilterOrderButton'", RadioGroup.class);
        target.mFilterZiShuButton = Utils.findRequiredViewAsType(source, R.id.id_book_filter_zishu_view,
            "field 'mFilterZiShuButton'", RadioGroup.class);
        target.mFilterStatusButton = Utils.findRequiredViewAsType(source, R.id.id_book_filter_status_view,
            "field 'mFilterStatusButton'", RadioGroup.class);
        View view;
        // The mask is both a field and a click target, so it is found untyped and assigned
        // directly to the View field.
        view = Utils.findRequiredView(source, R.id.category_child_choice_more_content_area_bg,
            "field 'mBackMaskView' and method 'startFilterBookTask'");
        target.mBackMaskView = view;
        backMaskView = view;
        // A click on the mask calls the same toggle as the "more" button, so tapping outside the
        // open panel hides it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.startFilterBookTask();
            }
        });
        target.mFilterView = Utils.findRequiredViewAsType(source, R.id.category_child_choice_more_content_area,
            "field 'mFilterView'", LinearLayout.class);
        // The "more" button is only a click target and gets no field on the activity.
        view = Utils.findRequiredView(source, R.id.category_child_choice_more,
            "method 'startFilterBookTask'");
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.startFilterBookTask();
            }
        });
        // The back image forwards to onBackPressed, which just runs the normal back handling.
        view = Utils.findRequiredView(source, R.id.id_back_imageView,
            "method 'onBackPressed'");
        backView = view;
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
        CategoryChildActivity target = this.target;
        // A second unbind throws instead of quietly doing nothing, because the first call cleared
        // target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so any later call is caught by the null check.
        this.target = null;

        target.mTitleTextView = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        target.mFilterOrderButton = null;
        target.mFilterZiShuButton = null;
        target.mFilterStatusButton = null;
        target.mBackMaskView = null;
        target.mFilterView = null;

        // Each listener is removed before its reference is dropped, so the views stop holding
        // anonymous classes that point back at the activity.
        backMaskView.setOnClickListener(null);
        backMaskView = null;
        moreView.setOnClickListener(null);
        moreView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
