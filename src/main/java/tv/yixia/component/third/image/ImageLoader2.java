package tv.yixia.component.third.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import video.yixia.tv.lab.thread.ThreadPools;

/**
 * The app's image loading on Glide: URLs into ImageViews with options or a placeholder, bitmaps
 * for code that draws them itself, preloading and the caches. Loads for a context that can no
 * longer show anything (a finishing or destroyed activity) are skipped. The blocking calls
 * (loadBitmap and getBitmap without a callback, isCached) wait at most a few seconds and must run
 * off the main thread; on it they give null or false.
 */
public final class ImageLoader2 {

    private static final long BLOCKING_WAIT_SECONDS = 10;
    private static final long CACHE_CHECK_SECONDS = 2;

    private static final ImageLoader2 INSTANCE = new ImageLoader2();

    private final List<Target<?>> preCacheTargets = new ArrayList<>();
    private RequestManager preCacheManager;

    private ImageLoader2() {
    }

    public static ImageLoader2 getInstance() {
        return INSTANCE;
    }

    public static ImageLoader2 getLoader() {
        return INSTANCE;
    }

    private static RequestOptions placeholderOptions(int placeholderRes) {
        RequestOptions options = new RequestOptions();
        return placeholderRes != 0 ? options.placeholder(placeholderRes).error(placeholderRes) : options;
    }

    public void loadImage(Context context, ImageView view, String url, RequestOptions options) {
        if (view == null || !ImageUtils.isValidContext(context)) {
            return;
        }
        Glide.with(context).load(url).apply(options != null ? options : new RequestOptions()).into(view);
    }

    public void loadImage(Context context, ImageView view, String url, int placeholderRes) {
        loadImage(context, view, url, placeholderOptions(placeholderRes));
    }

    public void loadImage(Context context, ImageView view, int resId) {
        if (view == null || !ImageUtils.isValidContext(context)) {
            return;
        }
        Glide.with(context).load(resId).into(view);
    }

    /** Fetches the image into the caches for a later display. */
    public void loadImage(Context context, String url) {
        preload(context, url);
    }

    public void loadImageWithOptions(Context context, ImageView view, String url, RequestOptions options) {
        loadImage(context, view, url, options);
    }

    public void loadImageWithPlaceholder(Context context, ImageView view, String url, int placeholderRes) {
        loadImage(context, view, url, placeholderRes);
    }

    public void display(Context context, ImageView view, String url, RequestOptions options) {
        loadImage(context, view, url, options);
    }

    public void display(Context context, ImageView view, String url, int placeholderRes) {
        loadImage(context, view, url, placeholderRes);
    }

    /** As loadImage, tied to the fragment: skipped once it is no longer added. */
    public void display(Fragment fragment, ImageView view, String url, int placeholderRes) {
        if (view != null && fragment != null && fragment.isAdded()) {
            Glide.with(fragment).load(url).apply(placeholderOptions(placeholderRes)).into(view);
        }
    }

    public void displayImage(Context context, ImageView view, String url, RequestOptions options) {
        loadImage(context, view, url, options);
    }

    public void displayImage(Context context, ImageView view, String url, int placeholderRes) {
        loadImage(context, view, url, placeholderRes);
    }

    public void displayImageWithOptions(Context context, ImageView view, String url, RequestOptions options) {
        loadImage(context, view, url, options);
    }

    public void displayImageWithPlaceholder(Context context, ImageView view, String url, int placeholderRes) {
        loadImage(context, view, url, placeholderRes);
    }

    public void load(Context context, ImageView view, String url, RequestOptions options) {
        loadImage(context, view, url, options);
    }

    public void load(Context context, ImageView view, String url, int placeholderRes) {
        loadImage(context, view, url, placeholderRes);
    }

    /** Stops the view's load and frees its image. */
    public void clear(View view) {
        if (view != null && ImageUtils.isValidContext(view.getContext())) {
            Glide.with(view.getContext()).clear(view);
        }
    }

    /** The activity goes away: its image loads still under way stop. */
    public void clear(android.app.Activity activity) {
        if (activity != null && ImageUtils.isValidContext(activity)) {
            Glide.with(activity).pauseRequests();
        }
    }

    public void clearImage(ImageView view) {
        clear(view);
    }

    /**
     * Loads the bitmap and hands it to the callback on the main thread, or null when the load
     * fails.
     */
    public void loadBitmap(Context context, String url, final BitmapLoadCallback callback) {
        if (!ImageUtils.isValidContext(context)) {
            return;
        }
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.onBitmapLoaded(resource);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (callback != null) {
                    callback.onBitmapLoaded(null);
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                // the callback holds no reference to the bitmap
            }
        });
    }

    /** The bitmap, loading it if needed; null on failure or on the main thread. */
    public Bitmap loadBitmap(Context context, String url) {
        if (context == null || Looper.myLooper() == Looper.getMainLooper()) {
            return null;
        }
        RequestManager manager = null;
        FutureTarget<Bitmap> future = null;
        try {
            manager = Glide.with(context.getApplicationContext());
            future = manager.asBitmap().load(url).submit();
            return future.get(BLOCKING_WAIT_SECONDS, TimeUnit.SECONDS);
        } catch (Exception e) {
            if (future != null) {
                manager.clear(future);
            }
            return null;
        }
    }

    public Bitmap getBitmap(Context context, String url) {
        return loadBitmap(context, url);
    }

    /** Whether the URL's data is in the disk cache; false on the main thread. */
    public boolean isCached(Context context, String url) {
        if (context == null || url == null || Looper.myLooper() == Looper.getMainLooper()) {
            return false;
        }
        try {
            return Glide.with(context.getApplicationContext()).downloadOnly().load(url)
                    .onlyRetrieveFromCache(true).submit().get(CACHE_CHECK_SECONDS, TimeUnit.SECONDS) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** Fetches the image into the caches without showing it. */
    public void preload(Context context, String url) {
        if (url != null && ImageUtils.isValidContext(context)) {
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.DATA).preload();
        }
    }

    public void preload(Fragment fragment, String url) {
        if (url != null && fragment != null && fragment.isAdded()) {
            Glide.with(fragment).load(url).diskCacheStrategy(DiskCacheStrategy.DATA).preload();
        }
    }

    public void preloadImage(Context context, String url) {
        preload(context, url);
    }

    /** As preload, remembered so that cancelPreCache can stop the loads still running. */
    public synchronized void preCache(Fragment fragment, String url) {
        if (url == null || fragment == null || !fragment.isAdded()) {
            return;
        }
        preCacheManager = Glide.with(fragment);
        preCacheTargets.add(preCacheManager.load(url).diskCacheStrategy(DiskCacheStrategy.DATA).preload());
    }

    public synchronized void cancelPreCache() {
        if (preCacheManager != null) {
            for (Target<?> target : preCacheTargets) {
                preCacheManager.clear(target);
            }
        }
        preCacheTargets.clear();
        preCacheManager = null;
    }

    /** Stops the loads started for the context's screen. */
    public void cancelRequests(Context context) {
        if (ImageUtils.isValidContext(context)) {
            Glide.with(context).pauseAllRequests();
        }
    }

    public void clearMemory(Context context) {
        if (context != null) {
            Glide.get(context).clearMemory();
        }
    }

    public void clearMemoryCache(Context context) {
        clearMemory(context);
    }

    public void trimMemory(Context context, int level) {
        if (context != null) {
            Glide.get(context).trimMemory(level);
        }
    }

    /** Empties the disk cache on a background thread. */
    public void clearDiskCache(Context context) {
        if (context == null) {
            return;
        }
        final Glide glide = Glide.get(context.getApplicationContext());
        ThreadPools.getInstance().post(new Runnable() {
            @Override
            public void run() {
                glide.clearDiskCache();
            }
        });
    }

    public File getDiskCacheDir(Context context) {
        return context == null ? null : Glide.getPhotoCacheDir(context);
    }
}
