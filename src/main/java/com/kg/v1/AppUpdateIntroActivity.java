/*
 * Reads a list of image URLs from the launching intent. With no URLs, it goes straight to the main
 * screen. Otherwise a ViewPager shows one center-cropped ImageView per URL, each loaded by Glide.
 * The enter button is visible only on the last page: it is set once for the single-image case and
 * again on each page change. The button, back and an empty list all end in enterMain, which starts
 * MainActivity without animation and finishes this screen.
 */
package com.kg.v1;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanveto.player.R;
import com.mirovex.base.BaseFragmentActivity;

import java.util.ArrayList;

/**
 * After an update, the welcome screen shows what is new here: the intro images it loaded
 * ("versionUpdateIntroData"), one a page. The button on the last page, or back, opens the main
 * screen.
 */
public class AppUpdateIntroActivity extends BaseFragmentActivity {

    /**
     * The adapter and the page listener read this list and assume it is non-empty, which onCreate
     * guarantees before it sets them up.
     */
    private ArrayList<String> imageUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kg_v1_app_update_intro);
        // A missing intent or extra gives null here rather than a crash.
        imageUrls = getIntent() == null ? null : getIntent().getStringArrayListExtra("versionUpdateIntroData");
        if (imageUrls == null || imageUrls.isEmpty()) {
            enterMain();
            // Returning stops the pager setup from running for a screen that is already finishing.
            return;
        }
        final View enterButton = findViewById(R.id.app_update_intro_enter);
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterMain();
            }
        });
        ViewPager pager = (ViewPager) findViewById(R.id.app_update_intro_pager);
        pager.setAdapter(new IntroAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With 3 images, the button shows only at position 2.
                enterButton.setVisibility(position == imageUrls.size() - 1 ? View.VISIBLE : View.GONE);
            }
        });
        // The listener fires only on page changes, not for the first page shown, so the one-image
        // case is set here. With more images, the button starts hidden.
        enterButton.setVisibility(imageUrls.size() == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        enterMain();
    }

    private void enterMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
        // Zero animations after finish drop the closing transition, and the intent flag covers the
        // opening one.
        overridePendingTransition(0, 0);
    }

    private class IntroAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Glide bound to the activity ties each load to the activity's lifecycle.
            Glide.with(AppUpdateIntroActivity.this).load(imageUrls.get(position)).into(image);
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes a page the pager drops from its offscreen window. If the page comes back, a
            // new ImageView and a new load are made.
            container.removeView((View) object);
        }
    }
}
