/*
 * Builds the Glide request options that image loads share: a flat colour drawable shown both while
 * the image loads and in place of a failed load. Every public getter returns the same setup
 * through build(), each time as a new object.
 */
package db;

import android.graphics.drawable.ColorDrawable;

import com.bumptech.glide.request.RequestOptions;

/**
 * The default image request of the app's cards and lists: a light grey placeholder while loading
 * and when the image fails.
 */
public class ImageOptions {

    private static final int PLACEHOLDER_COLOR = 0xFFE8E8E8;

    /**
     * Makes a new RequestOptions and ColorDrawable on each call, so one caller changing its
     * options leaves the others untouched.
     */
    private static RequestOptions build() {
        ColorDrawable placeholder = new ColorDrawable(PLACEHOLDER_COLOR);
        return new RequestOptions().placeholder(placeholder).error(placeholder);
    }

    public static RequestOptions defaultOptions() {
        return build();
    }

    public static RequestOptions getDefaultOptions() {
        return build();
    }

    public static RequestOptions getDefaultOption() {
        return build();
    }

    public static RequestOptions getDefault() {
        return build();
    }

    public static RequestOptions getDefaults() {
        return build();
    }

    public static RequestOptions getDefaultOptionForDefault() {
        return build();
    }

    public static RequestOptions defaultPlaceholder() {
        return build();
    }

    public static RequestOptions getDefaultPlaceholder() {
        return build();
    }
}
