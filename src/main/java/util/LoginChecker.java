package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import account.AccountManager;
import tv.yixia.bbgame.explosion.RainView;

/**
 * Helpers of the game center pages: the login state, images, and texts with an icon in place of a
 * token such as "[coins]".
 */
public final class LoginChecker {

    private LoginChecker() {
    }

    public static boolean isLogin() {
        return AccountManager.getInstance().isLoggedIn();
    }

    public static void loadImage(String url, ImageView view) {
        if (view != null) {
            Glide.with(view.getContext()).load(url).into(view);
        }
    }

    /** text with each token replaced by the drawable, sized widthDp x heightDp. */
    public static CharSequence replaceWithImage(Context context, String text, String token,
                                                int drawableRes, int widthDp, int heightDp) {
        if (text == null || token == null || token.isEmpty() || !text.contains(token)) {
            return text;
        }
        SpannableString span = new SpannableString(text);
        int w = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp,
                context.getResources().getDisplayMetrics()));
        int h = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp,
                context.getResources().getDisplayMetrics()));
        int from = 0;
        int at;
        while ((at = text.indexOf(token, from)) >= 0) {
            Drawable d = ContextCompat.getDrawable(context, drawableRes);
            if (d == null) {
                break;
            }
            d.setBounds(0, 0, w, h);
            span.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), at, at + token.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = at + token.length();
        }
        return span;
    }

    /** Lets these pictures rain over the page (a won game). */
    public static void startRainAnimation(Context context, RainView rainView, Bitmap... bitmaps) {
        if (rainView != null) {
            rainView.start(bitmaps);
        }
    }
}
