package com.kg.v1.news.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirovex.base.SwipeActivity;
import com.mirovex.v3.model.media.BbMediaCoverType;
import com.mirovex.v3.model.media.BbMediaItem;

import java.util.ArrayList;
import java.util.List;

import db.ImageOptions;
import tv.yixia.component.third.image.ImageLoader2;
import video.yixia.tv.bbfeedplayer.R;

/**
 * The picture set of an article or album, one picture a page, opened at the picture tapped. The
 * pictures are the given addresses, or else the item's covers.
 */
public class PhotoDetailActivity extends SwipeActivity {

    private static final String PARAMS_MEDIA_ITEM = "params_mediaitem";
    private static final String PARAMS_URLS = "params_urls";
    private static final String PARAMS_INDEX = "params_index";
    private static final String PARAMS_FROM_COMMENT = "params_from_comment";

    public static void start(Activity activity, BbMediaItem item) {
        start(activity, item, 0, null, false);
    }

    public static void start(Activity activity, BbMediaItem item, List<String> urls, int index) {
        start(activity, item, index, urls, false);
    }

    /**
     * @param fromComment the pictures were opened from a comment's details
     */
    public static void start(Activity activity, BbMediaItem item, int index, List<String> urls, boolean fromComment) {
        if (activity == null || item == null) {
            return;
        }
        Intent intent = new Intent(activity, PhotoDetailActivity.class);
        intent.putExtra(PARAMS_MEDIA_ITEM, item);
        if (urls != null) {
            intent.putStringArrayListExtra(PARAMS_URLS, new ArrayList<>(urls));
        }
        intent.putExtra(PARAMS_INDEX, index);
        intent.putExtra(PARAMS_FROM_COMMENT, fromComment);
        activity.startActivity(intent);
    }

    /**
     * The given addresses, or the item's covers when none are given.
     */
    static List<String> pictureUrls(@Nullable List<String> urls, @Nullable BbMediaItem item) {
        List<String> pictures = new ArrayList<>();
        if (urls != null && !urls.isEmpty()) {
            pictures.addAll(urls);
        } else if (item != null && item.getBbMediaCovers() != null) {
            for (BbMediaCoverType cover : item.getBbMediaCovers()) {
                String url = cover == null ? null : cover.getCommonCover();
                if (url != null && !url.isEmpty()) {
                    pictures.add(url);
                }
            }
        }
        return pictures;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bb_photo_detail_activity);
        Intent intent = getIntent();
        final List<String> pictures = pictureUrls(intent.getStringArrayListExtra(PARAMS_URLS),
                (BbMediaItem) intent.getSerializableExtra(PARAMS_MEDIA_ITEM));
        final TextView indexText = (TextView) findViewById(R.id.photo_detail_index_tx);
        ViewPager pager = (ViewPager) findViewById(R.id.photo_detail_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pictures.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ImageLoader2.getInstance().display(container.getContext(), imageView, pictures.get(position), ImageOptions.getDefaultOptions());
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indexText.setText((position + 1) + "/" + pictures.size());
            }
        });
        int index = Math.max(0, Math.min(intent.getIntExtra(PARAMS_INDEX, 0), pictures.size() - 1));
        pager.setCurrentItem(index, false);
        indexText.setText(pictures.isEmpty() ? "" : (index + 1) + "/" + pictures.size());
    }
}
