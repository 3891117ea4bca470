/*
 * Singleton skin engine holding, for each view, a list of named skin attributes in a weak map, and
 * applying them on demand. SkinViewHelper records and clears attributes through setAttr and clean.
 * applySkin walks a view and, optionally, its descendants, applying each stored attribute. Map
 * changes and reads are guarded by the engine's monitor, while the view calls in apply run without
 * the lock.
 */
package skin;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.solvetra.qskinloader.ISkinManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The skin engine: keeps each view's skin attributes (set through SkinViewHelper) and gives the
 * view the resource or value each one names. The app ships one skin, so the resources apply as
 * they are named.
 */
public class SkinEngine implements ISkinManager {

    private static final SkinEngine INSTANCE = new SkinEngine();

    /** One skin attribute: a view attribute and the resource (or value) it takes. */
    static final class SkinAttr {
        /**
         * The view attribute this entry drives; apply matches it against a fixed set of names and
         * skips unknown ones.
         */
        final String name;
        final int resId;
        /**
         * Used only by value-based attributes such as "alpha", where resId is 0.
         */
        final String value;

        SkinAttr(String name, int resId, String value) {
            this.name = name;
            this.resId = resId;
            this.value = value;
        }
    }

    /** The views' attributes; a view that is gone drops out by itself. */
    private final Map<View, List<SkinAttr>> attrs = new WeakHashMap<>();

    public static SkinEngine getInstance() {
        return INSTANCE;
    }

    /**
     * replaceAll starts a fresh list, which drops every earlier attribute of the view. Otherwise
     * only an entry with the same name is replaced. For example, adding "textColor" to
     * [background, textColor] gives [background, textColor(new)].
     */
    synchronized void setAttr(View view, SkinAttr attr, boolean replaceAll) {
        List<SkinAttr> list = attrs.get(view);
        if (list == null || replaceAll) {
            list = new ArrayList<>();
            attrs.put(view, list);
        }
        // The loop walks backwards so that removing an entry doesn't shift the next one past the
        // index.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).name.equals(attr.name)) {
                list.remove(i);
            }
        }
        list.add(attr);
    }

    /**
     * Removes the view's entry and, when asked, each descendant's entry as well, through
     * depth-first recursion.
     */
    synchronized void clean(View view, boolean cleanChildren) {
        attrs.remove(view);
        if (cleanChildren && view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                clean(group.getChildAt(i), true);
            }
        }
    }

    @Override
    public void applySkin(View view, boolean applyChildren) {
        if (view == null) {
            return;
        }
        List<SkinAttr> list;
        // The list is copied under the lock, so a setAttr that runs while the attributes are
        // applied cannot change the list being iterated, and view updates run outside the lock.
        synchronized (this) {
            List<SkinAttr> stored = attrs.get(view);
            list = stored == null ? null : new ArrayList<>(stored);
        }
        if (list != null) {
            for (SkinAttr attr : list) {
                apply(view, attr);
            }
        }
        // Each child is looked up by its own entry; a parent without attributes still passes the
        // walk down to its children.
        if (applyChildren && view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applySkin(group.getChildAt(i), true);
            }
        }
    }

    /**
     * Types must match: "textColor" and "drawableLeft" act only on TextViews and "src" only on
     * ImageViews; on other views these entries do nothing.
     */
    private static void apply(View view, SkinAttr attr) {
        switch (attr.name) {
            case "background":
                view.setBackgroundResource(attr.resId);
                break;
            case "textColor":
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(ContextCompat.getColorStateList(view.getContext(), attr.resId));
                }
                break;
            case "src":
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageResource(attr.resId);
                }
                break;
            case "drawableLeft":
                if (view instanceof TextView) {
                    TextView text = (TextView) view;
                    Drawable[] drawables = text.getCompoundDrawables();
                    // Only the left drawable is replaced, and the top, right and bottom ones are
                    // kept; a resId of 0 removes the left drawable.
                    text.setCompoundDrawablesWithIntrinsicBounds(
                            attr.resId == 0 ? null : ContextCompat.getDrawable(view.getContext(), attr.resId),
                            drawables[1], drawables[2], drawables[3]);
                }
                break;
            case "alpha":
                if (attr.value != null) {
                    // The value is read as a float, so "0.5" makes the view half transparent.
                    view.setAlpha(Float.parseFloat(attr.value));
                }
                break;
            default:
                break;
        }
    }
}
