package skin;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.solvetra.qskinloader.ISkinViewHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the skin attributes of one view (attribute name to resource id, kept on the view as a tag)
 * and applies them: "background", "textColor" and "src" are set from the app's own resources.
 */
public class SkinViewHelper implements ISkinViewHelper {

    static final int TAG_KEY = 0x7f7f0001;

    private final View view;

    public SkinViewHelper(View view) {
        this.view = view;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> attrsOf(View view, boolean create) {
        Object tag = view.getTag(TAG_KEY);
        if (tag instanceof Map) {
            return (Map<String, Object>) tag;
        }
        if (!create) {
            return null;
        }
        Map<String, Object> attrs = new LinkedHashMap<>();
        view.setTag(TAG_KEY, attrs);
        return attrs;
    }

    @Override
    public ISkinViewHelper setViewAttrs(String attrName, int resId) {
        if (view != null) {
            Map<String, Object> attrs = attrsOf(view, true);
            attrs.clear();
            attrs.put(attrName, resId);
        }
        return this;
    }

    @Override
    public ISkinViewHelper addViewAttrs(String attrName, int resId) {
        if (view != null) {
            attrsOf(view, true).put(attrName, resId);
        }
        return this;
    }

    @Override
    public ISkinViewHelper addViewAttrs(String attrName, String value) {
        if (view != null) {
            attrsOf(view, true).put(attrName, value);
        }
        return this;
    }

    @Override
    public void cleanAttrs(boolean cleanChildren) {
        clean(view, cleanChildren);
    }

    private static void clean(View v, boolean children) {
        if (v == null) {
            return;
        }
        v.setTag(TAG_KEY, null);
        if (children && v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                clean(group.getChildAt(i), true);
            }
        }
    }

    @Override
    public void applySkin(boolean applyChildren) {
        apply(view, applyChildren);
    }

    static void apply(View v, boolean children) {
        if (v == null) {
            return;
        }
        Map<String, Object> attrs = attrsOf(v, false);
        if (attrs != null) {
            for (Map.Entry<String, Object> e : attrs.entrySet()) {
                if (e.getValue() instanceof Integer) {
                    applyAttr(v, e.getKey(), (Integer) e.getValue());
                }
            }
        }
        if (children && v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                apply(group.getChildAt(i), true);
            }
        }
    }

    private static void applyAttr(View v, String name, int resId) {
        if (resId == 0) {
            return;
        }
        if ("background".equals(name)) {
            v.setBackgroundResource(resId);
        } else if ("textColor".equals(name) && v instanceof TextView) {
            ColorStateList colors = v.getResources().getColorStateList(resId);
            ((TextView) v).setTextColor(colors);
        } else if ("src".equals(name) && v instanceof ImageView) {
            ((ImageView) v).setImageResource(resId);
        }
    }
}
