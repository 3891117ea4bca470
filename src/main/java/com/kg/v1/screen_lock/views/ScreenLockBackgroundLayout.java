/*
 * Gives a FrameLayout a background made from the system wallpaper: blurred and cut to the screen's
 * shape. The result is cached as a JPEG in the app cache, with a key in PreferenceStore built from
 * the wallpaper's first 50 pixels down column 0. Each instance starts a thread in init that runs
 * run(). If the wallpaper is unchanged, run shows the cached file. Otherwise it shrinks the
 * wallpaper to a tenth, crops it to the screen ratio, blurs it, saves it and stores the new key.
 * Results reach the UI thread only through BackgroundHandler: -1 applies the wallpaper field and
 * -2 loads a bundled default image through Glide. When enabled, a black overlay that follows
 * onSlide is drawn over the children.
 */
package com.kg.v1.screen_lock.views;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.lang.ref.WeakReference;

import prefs.PreferenceStore;

import video.yixia.tv.bbuser.crop.ImageFileUtils;
import video.yixia.tv.lab.extra.Blur;
import video.yixia.tv.lab.file.FileUtils;
import video.yixia.tv.lab.file.Md5Utils;
import video.yixia.tv.lab.utils.BitmapUtils;

import yixia.lib.core.util.ScreenUtils;

public class ScreenLockBackgroundLayout extends FrameLayout implements Runnable {
    /**
     * Key of the wallpaper last read by getWallpaperBitmap. saveWallpaperCache writes it to
     * preferences.
     */
    private String wallpaperHash = "";
    /**
     * Shared by the loader thread and the handler. The handler applies whatever the field holds
     * when a -1 message is handled.
     */
    private Bitmap wallpaper;
    private String prefsKey = "screen_lock_wallpaper_key";
    /**
     * Overlay strength from 0 to 1, mapped to an alpha of 0 to 100 out of 255.
     */
    private float foregroundAlpha;
    /**
     * Set while run works. It is cleared only when run reaches its end, not on its early returns.
     */
    private boolean loading = false;
    private boolean foregroundEnabled = false;
    private BackgroundHandler handler;

    public ScreenLockBackgroundLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public ScreenLockBackgroundLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScreenLockBackgroundLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Created on the constructing thread, normally the UI thread, so messages are handled
        // there. It must exist before the thread starts, because run posts to it.
        handler = new BackgroundHandler(this);
        new Thread(this).start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (foregroundEnabled) {
            // Drawn after the children so it covers them. Alpha 1 gives 100 of 255, about 39
            // percent black. Alpha 0.5 gives 50.
            canvas.drawColor(Color.argb((int) (100 * foregroundAlpha), 0, 0, 0));
        }
    }

    public void setForegroundAlpha(float alpha) {
        this.foregroundAlpha = alpha;
    }

    public void setForegroundEnable(boolean g) {
        this.foregroundEnabled = g;
    }

    /**
     * The drawer's slide, 0 to 1, darkens the foreground as the page is pulled away.
     */
    public void onSlide(float slide) {
        // The alpha is always stored, but the overlay shows only after setForegroundEnable(true).
        setForegroundAlpha(slide);
        invalidate();
    }

    @Override
    public void run() {
        if (!loading) {
            loading = true;
            try {
                wallpaper = loadCachedBitmap();
                if (wallpaper != null) {
                    // A cache whose stored key still matches the live wallpaper is shown as it is,
                    // and the work ends here.
                    if (!wallpaperChanged()) {
                        handler.sendEmptyMessage(-1);
                        return;
                    }
                } else {
                    // With no cache, the default image is requested first while the cache is built
                    // below.
                    handler.sendEmptyMessage(-2);
                }
                // Reading again also refreshes wallpaperHash for the save below.
                wallpaper = getWallpaperBitmap();
                if (wallpaper == null) {
                    // wallpaperChanged treats a missing wallpaper as unchanged. So, unless the
                    // wallpaper vanished between the two reads, this return happens only when
                    // there was no cache, and the default image requested above remains.
                    return;
                }
                // run has no local named wallpaper. Each step therefore gets the field's current
                // value and writes its result back, chaining scale, crop, blur and save.
                createThumbnail(wallpaper);
                cropToScreen(wallpaper);
                // Guards against the scaling step leaving no bitmap. cropToScreen only replaces
                // the field, never clears it.
                if (wallpaper == null) {
                    handler.sendEmptyMessage(-2);
                    return;
                }
                blurWallpaper(wallpaper);
                saveWallpaperCache(wallpaper);
                handler.sendEmptyMessage(-1);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            loading = false;
        }
    }

    private boolean wallpaperChanged() {
        // The local shadows the field, so this check leaves the shown background untouched, though
        // the read does update wallpaperHash.
        Bitmap wallpaper = getWallpaperBitmap();
        if (wallpaper == null) {
            return false;
        }
        String cachedWallpaperHash = PreferenceStore.getInstance().getString(prefsKey, "");
        // Compares the stored key with one taken from the live wallpaper. A mismatch sends run
        // down the rebuild path.
        if (cachedWallpaperHash.equals(hashWallpaper(50, wallpaper))) {
            return false;
        }
        return true;
    }

    public Bitmap getWallpaperBitmap() {
        Drawable wallpaperDrawable = null;
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(getContext());
        wallpaperDrawable = wallpaperManager.peekDrawable();
        if (wallpaperDrawable == null) {
            return null;
        }
        // The cast assumes a BitmapDrawable. Any other type throws ClassCastException, which the
        // catch in run absorbs.
        Bitmap wallpaper = ((BitmapDrawable) wallpaperDrawable).getBitmap();
        this.wallpaperHash = hashWallpaper(50, wallpaper);
        return wallpaper;
    }

    /**
     * Takes the first length pixels down column x=0, keeps the low byte of each ARGB value (the
     * blue channel), and converts the bytes with Md5Utils.bytesToHexString. A bitmap shorter than
     * length pixels throws, and the catch supplies the result.
     */
    public String hashWallpaper(int length, Bitmap bitmap) {
        String result;
        try {
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                bytes[i] = (byte) bitmap.getPixel(0, i);
            }
            result = Md5Utils.bytesToHexString(bytes);
        } catch (Exception e) {
            result = "";
            e.printStackTrace();
        }
        return result;
    }

    private void setWallpaperBitmap(Bitmap wallpaper) {
        if (wallpaper == null) {
            return;
        }
        BitmapDrawable background = new BitmapDrawable(wallpaper);
        setBackgroundDrawable(background);
    }

    private void showDefaultBackground() {
        try {
            Glide.with(getContext()).load(Integer.valueOf(com.lanveto.player.R.mipmap.sc_default_bg)).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    if (resource != null) {
                        try {
                            setBackgroundDrawable(resource);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private Bitmap loadCachedBitmap() {
        Bitmap bitmap = null;
        try {
            // Any failure reading the cache file is treated as no cache.
            bitmap = BitmapUtils.getLocalBitmap(getCachePath());
        } catch (Throwable e) {
        }
        return bitmap;
    }

    private void createThumbnail(Bitmap wallpaper){
        // Integer division, so a 1080×1920 wallpaper becomes 108×192.
        this.wallpaper = BitmapUtils.createScaledBitmap(wallpaper, wallpaper.getWidth() / 10, wallpaper.getHeight() / 10);
    }

    private void cropToScreen(Bitmap wallpaper) {
        if (wallpaper == null) {
            return;
        }
        // 屏幕的长宽比
        float sRatio = (float) ScreenUtils.getScreenWidth() / (float) ScreenUtils.getScreenHeight();
        // 背景图片的长宽比
        int width = wallpaper.getWidth();
        int height = wallpaper.getHeight();
        float wRatio = (float) width / (float) height;
        // 计算裁剪后的长宽
        int cWidth = width;
        int cHeight = height;
        // Wider than the screen keeps the height and narrows the width; taller keeps the width and
        // shortens the height. Example: a 1080×1920 screen has ratio 0.5625. A 216×192 thumbnail
        // (ratio 1.125) keeps height 192, gets width 192×0.5625=108, and is cut from left
        // (216-108)/2=54, top 0.
        if (wRatio > sRatio) {// 限定高不动
            cWidth = (int) (cHeight * sRatio);
        } else {
            cHeight = (int) (cWidth / sRatio);
        }
        int left = (width - cWidth) / 2;
        int top = (height - cHeight) / 2;
        // 执行裁剪
        if (left >= 0 && top >= 0 && cWidth > 0 && cHeight > 0) {
            // When the bounds check fails, the field keeps the uncropped bitmap.
            this.wallpaper = Bitmap.createBitmap(wallpaper, left, top, cWidth, cHeight, null, false);
        }
    }

    private void blurWallpaper(Bitmap wallpaper){
        if (wallpaper != null) {
            // Blurs the cropped thumbnail with radius 40. The false argument is passed through to
            // Blur unchanged.
            this.wallpaper = Blur.doBlurBitmap(wallpaper, 40, false);
        }
    }

    private void saveWallpaperCache(Bitmap wallpaper){
        // The old file is removed before the new one is written. Only after that is the key read
        // during this run stored, so key and file describe the same wallpaper.
        FileUtils.deleteFile(new File(getCachePath()));
        ImageFileUtils.saveBitmap(getCachePath(), wallpaper);
        PreferenceStore.getInstance().putString(prefsKey, wallpaperHash);
    }

    private String getCachePath() {
        // Gives cacheDir/cache/wallpaper/wallpaper_tmp.jpg and creates the directories on every
        // call. All instances share this one file.
        String path = getContext().getCacheDir().getPath() + "/" + "cache/wallpaper/";
        FileUtils.makeDirs(path);
        path = path + "wallpaper_tmp.jpg";
        return path;
    }

    /**
     * Static, with a weak reference, so queued messages do not keep the layout alive. Messages for
     * a collected layout do nothing.
     */
    private static class BackgroundHandler extends Handler {
        private WeakReference<ScreenLockBackgroundLayout> layoutRef;

        public BackgroundHandler(ScreenLockBackgroundLayout layout) {
            super();
            this.layoutRef = new WeakReference<ScreenLockBackgroundLayout>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (layoutRef.get() == null) {
                return;
            }
            if (msg.what == -1) {
                // Reads the field when the message is handled, not when it was posted.
                layoutRef.get().setWallpaperBitmap(layoutRef.get().wallpaper);
            }
            if (msg.what == -2) {
                layoutRef.get().showDefaultBackground();
            }
        }
    }
}
