/*
 * Preloads each URL into Glide's cache through its own request, at the builder's width and height.
 * All requests report to one shared Counter, which calls the listener at most once. The builder's
 * size must be set before load, since each request reads it when it starts.
 */
package app.feed2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;

import appcontext.AppContextHolder;

/**
 * Loads a set of images into the image cache ahead of a page that shows them, at the size the
 * page shows them. The listener hears once: success when every image loaded, failure as soon as
 * one failed (or when there is none to load).
 */
public class ImageLoaderBuilder {

    /**
     * Until setWidth or setHeight is called, images are preloaded at their own size rather than at
     * the size the page shows.
     */
    private int width = Target.SIZE_ORIGINAL;
    private int height = Target.SIZE_ORIGINAL;

    public static ImageLoaderBuilder newBuilder() {
        return new ImageLoaderBuilder();
    }

    public ImageLoaderBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public ImageLoaderBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    /**
     * Returns the same builder, so setters called after build still change the size of later
     * loads.
     */
    public ImageLoaderBuilder build() {
        return this;
    }

    public void load(List<String> urls, final ImageLoadListener listener) {
        Context context = AppContextHolder.getContext();
        // An empty list or a missing context counts as a failure, so the listener still hears a
        // result.
        if (urls == null || urls.isEmpty() || context == null) {
            if (listener != null) {
                listener.onLoadFailure();
            }
            return;
        }
        // The count is the list's size, so a URL listed twice has to load twice before success.
        final Counter counter = new Counter(urls.size(), listener);
        for (String url : urls) {
            Glide.with(context).load(url).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    counter.failed();
                    // Returning false lets Glide go on with its usual handling of the failure.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    counter.loaded();
                    return false;
                }
            }).preload(width, height);
        }
    }

    public interface ImageLoadListener {

        void onLoadSuccess();

        void onLoadFailure();
    }

    private static class Counter {
        private int left;
        private boolean done;
        private final ImageLoadListener listener;

        Counter(int count, ImageLoadListener listener) {
            this.left = count;
            this.listener = listener;
        }

        /**
         * Example: with three URLs, left goes 3, 2, 1, 0 and success fires on the third load. If
         * one fails first, done blocks every later call.
         */
        synchronized void loaded() {
            if (!done && --left == 0) {
                done = true;
                if (listener != null) {
                    listener.onLoadSuccess();
                }
            }
        }

        /**
         * Only the first failure reaches the listener; once done is set, later loads and failures
         * are ignored.
         */
        synchronized void failed() {
            if (!done) {
                done = true;
                if (listener != null) {
                    listener.onLoadFailure();
                }
            }
        }
    }
}
