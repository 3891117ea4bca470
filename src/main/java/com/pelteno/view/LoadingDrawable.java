package com.pelteno.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CircularProgressDrawable;
import android.widget.ImageView;

/**
 * The spinning ring shown while a video or page loads, drawn in the ImageView it is made for.
 * It is the support library's CircularProgressDrawable under the names the app calls it by:
 * the size (0 large, 1 small) is set by updateSizes and its other names, the colours by
 * setColorSchemeColors or setColors, the trimmed arc by setStartEndTrim, setTrim or setRange,
 * and the arrow by showArrow or setLooping.
 */
public class LoadingDrawable extends CircularProgressDrawable {

    private final Context context;

    public LoadingDrawable(Context context, ImageView view) {
        super(context);
        this.context = context;
        updateSizes(0);
        if (view != null) {
            view.setImageDrawable(this);
        }
    }

    /**
     * Takes a colour, or a colour resource id (as the app's callers pass).
     */
    @Override
    public void setBackgroundColor(int color) {
        if ((color >>> 24) == 0x7f || (color >>> 24) == 0x01) {
            try {
                color = ContextCompat.getColor(context, color);
            } catch (Resources.NotFoundException ignored) {
            }
        }
        super.setBackgroundColor(color);
    }

    public void updateSizes(int size) {
        setStyle(size == 0 ? LARGE : DEFAULT);
    }

    public void setSize(int size) {
        updateSizes(size);
    }

    public void setSizeType(int size) {
        updateSizes(size);
    }

    public void setCount(int size) {
        updateSizes(size);
    }

    public void setPosition(int size) {
        updateSizes(size);
    }

    public void setColors(int[] colors) {
        setColorSchemeColors(colors);
    }

    public void setScale(float scale) {
        setArrowScale(scale);
    }

    public void setTrim(float start, float end) {
        setStartEndTrim(start, end);
    }

    public void setRange(float start, float end) {
        setStartEndTrim(start, end);
    }

    public void showArrow(boolean show) {
        setArrowEnabled(show);
    }

    public void setLooping(boolean show) {
        setArrowEnabled(show);
    }
}
