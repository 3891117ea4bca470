/*
 * start() packs the item, an optional copy of the url list and the start position into the intent.
 * onCreate turns them into urls through photoUrls; when that list comes out empty but the item has
 * a media id, it posts a video info request and rebuilds the list from the answer. showPhotos puts
 * one ImageView per url into a ViewPager, or closes the page when there is nothing to show. The
 * request carries a tag so that onDestroy can cancel it.
 */
package com.kg.v1.news.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mirovex.base.SwipeActivity;
import com.mirovex.v3.model.media.BbMediaItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.api.UrlConfig;
import app.feed.FeedCardParser;
import photo.PhotoEntry;
import photo.PhotoListHolder;

import tv.yixia.component.third.image.ImageLoader2;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

/**
 * The photos of an album or an article, one a page, swiped through: the urls given, or else the
 * album's own pictures (fetched by its id when the item carries none, as an app link's does); it
 * opens at the position given.
 */
public class PhotoDetailActivity extends SwipeActivity {

    public static final String PARAMS_MEDIA_ITEM = "params_mediaitem";
    public static final String PARAMS_URLS = "params_urls";
    public static final String PARAMS_POSITION = "params_position";

    public static void start(Context context, BbMediaItem item) {
        start(context, item, 0, null, false);
    }

    public static void start(Context context, BbMediaItem item, List<String> urls, int position) {
        start(context, item, position, urls, false);
    }

    /** fromComment (opened from a comment) changes nothing on this page: taken for the callers' form. */
    public static void start(Context context, BbMediaItem item, int position, List<String> urls, boolean fromComment) {
        // Nothing starts without a context and an item; urls may be null, and photoUrls then falls
        // back to the item's own pictures.
        if (context == null || item == null) {
            return;
        }
        Intent intent = new Intent(context, PhotoDetailActivity.class);
        intent.putExtra(PARAMS_MEDIA_ITEM, item);
        if (urls != null) {
            // The list is copied into an ArrayList, the type the extra needs; a null list adds no
            // extra, which getStringArrayListExtra later reads back as null.
            intent.putStringArrayListExtra(PARAMS_URLS, new ArrayList<>(urls));
        }
        intent.putExtra(PARAMS_POSITION, position);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The urls given, else the item's pictures (PhotoListHolder: an album's, or a friend article's). */
    static List<String> photoUrls(BbMediaItem item, List<String> urls) {
        // && binds tighter than ||, so fromPaths is used when the item is null or the urls are
        // non-empty; e.g. an item with an empty url list goes to fromMediaItem.
        PhotoListHolder photos = item == null || urls != null && !urls.isEmpty()
                ? PhotoListHolder.fromPaths(urls == null ? null : new ArrayList<>(urls), item)
                : PhotoListHolder.fromMediaItem(item);
        List<String> result = new ArrayList<>();
        for (PhotoEntry photo : photos.items) {
            result.add(photo.url);
        }
        return result;
    }

    private static final String TAG_REQUEST_ALBUM = "tag_request_album";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object extra = getIntent().getSerializableExtra(PARAMS_MEDIA_ITEM);
        final BbMediaItem item = extra instanceof BbMediaItem ? (BbMediaItem) extra : null;
        final List<String> urls = photoUrls(item, getIntent().getStringArrayListExtra(PARAMS_URLS));
        // Fetches the item again only when no url was found and it has a media id; otherwise the
        // list is shown at once, and an empty one closes the page in showPhotos.
        if (urls.isEmpty() && item != null && !TextUtils.isEmpty(item.getMediaId())) {
            NetGo.post(UrlConfig.VideoApiUrls.VideoInfosUrl)
                    .addObjectParams(Collections.<String, Object>singletonMap("videoIds", item.getMediaId()))
                    .tag(TAG_REQUEST_ALBUM).requestType(0).enqueue(new StringCallback() {
                        @Override
                        public void onSuccess(NetResponse<String> response) {
                            // Starts from the item as it came and updates it from the first media
                            // parsed out of the answer, then reads the urls from the updated item.
                            PhotoListHolder photos = PhotoListHolder.fromMediaItem(item);
                            photos.updateFrom(FeedCardParser.parseFirstMedia(response == null ? null : response.getBody()));
                            showPhotos(photoUrls(photos.mediaItem, null));
                        }

                        @Override
                        public void onFailure(NetException e) {
                            // urls is empty on this path, so a failed request ends in showPhotos
                            // closing the page.
                            showPhotos(urls);
                        }
                    });
            return;
        }
        showPhotos(urls);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetGo.cancel(TAG_REQUEST_ALBUM, 0);
    }

    private void showPhotos(final List<String> urls) {
        // Covers an empty list and an answer that arrives after the page has already begun
        // finishing.
        if (urls.isEmpty() || isFinishing()) {
            finish();
            return;
        }
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView itself, so the view and the key compare
                // by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader2.getInstance().loadImage(container.getContext(), imageView, urls.get(position), 0);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // ViewPager removes pages that leave its range and calls instantiateItem again
                // when they come back, so their images load again.
                container.removeView((View) object);
            }
        });
        setContentView(pager);
        int position = getIntent().getIntExtra(PARAMS_POSITION, 0);
        // Clamps the start position to the list: e.g. position 5 with 3 urls opens index 2, the
        // last page, and a negative position opens the first.
        pager.setCurrentItem(Math.max(0, Math.min(position, urls.size() - 1)));
    }
}
