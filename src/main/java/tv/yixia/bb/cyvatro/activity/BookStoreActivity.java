/*
 * Hosts BookStoreFragment under a fixed title and passes it the activity's intent extras. It also
 * owns the RewardAdController lifetime: the controller is initialised in onCreate and released in
 * onStop only when the activity is finishing.
 */
package tv.yixia.bb.cyvatro.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import tracking.RewardAdController;

import tv.yixia.bb.cyvatro.R;
import tv.yixia.bb.cyvatro.base.BaseActivity;
import tv.yixia.bb.cyvatro.fragment.BookStoreFragment;

public class BookStoreActivity extends BaseActivity {

    private static final String FRAGMENT_TAG = "BookStoreFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_store);
        ButterKnife.bind(this);
        TextView mTitleTextView = (TextView) findViewById(R.id.id_title_textView);
        mTitleTextView.setText("看点小说");
        RewardAdController.getInstance().init();
        addFragment(R.id.id_container_view, BookStoreFragment.class.getName(), getIntent().getExtras(), FRAGMENT_TAG);
    }

    @Override
    @OnClick(R.id.id_back_imageView)
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A plain stop, such as moving to the background, keeps the controller alive; only a
        // finishing activity releases it.
        if (isFinishing()) {
            RewardAdController.getInstance().release();
        }
    }
}
