/*
 * Builds the default load-more footer: a centered horizontal row inflated from a layout holding a
 * progress bar and a tip text. It switches between a loading state, a no-more-data tip and any
 * given message. Every constructor ends in initView, so both child views exist before any show
 * method runs. EndlessAdapter creates it when no footer view is supplied and drives it through the
 * LoadMoreView methods.
 */
package lab.com.commonview.endless;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kuaigeng.commonview.R;

public class RecyclerViewFooterView extends LinearLayout implements LoadMoreView {
    private TextView tipView;
    private ProgressBar progressBar;

    public RecyclerViewFooterView(Context context) {
        this(context, null);
    }

    public RecyclerViewFooterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewFooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

    }

    /**
     * Padding and minimum height come from dimension resources, truncated to whole pixels; width
     * matches the parent so the content centers across the list.
     */
    private void initView() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(LinearLayout.HORIZONTAL);
        int padding = (int) getResources().getDimension(R.dimen.margin_10);
        setPadding(0, padding, 0, 0);
        int paddingMin = (int) getResources().getDimension(R.dimen.margin_120);
        setMinimumHeight(paddingMin);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflated into this view and attached, so the two children can only be looked up after
        // this call.
        LayoutInflater.from(getContext()).inflate(R.layout.recycler_view_load_more_view, this, true);
        progressBar = findViewById(R.id.load_more_progressBar);
        tipView=findViewById(R.id.load_more_tip_textView);


    }



    @Override
    public void showLoading() {
        // Shows the progress bar beside the loading text; the other two states hide it.
        tipView.setText(R.string.loading);
        progressBar.setVisibility(View.VISIBLE);
        tipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String message) {
        // Hides the progress bar and shows the given text in its place.
        progressBar.setVisibility(View.GONE);
        tipView.setVisibility(View.VISIBLE);
        tipView.setText(message);
    }

    @Override
    public void showNoMoreData() {
        progressBar.setVisibility(View.GONE);
        tipView.setVisibility(View.VISIBLE);
        tipView.setText(R.string.tip_no_more_data);
    }

    /**
     * Returns this view itself, since the footer row is the whole layout.
     */
    @Override
    public View getView(){
        return this;
    }
}
