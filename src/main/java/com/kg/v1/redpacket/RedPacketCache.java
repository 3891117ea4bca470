package com.kg.v1.redpacket;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.kg.v1.eventbus.ClipMatchesEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import app.config.GlobalConfig2;
import appcontext.AppContextHolder;

/**
 * Watches the clipboard for red packet codes. The config ("bobo.regularExpression") gives a
 * JSON array of regular expressions; clipboard text that one of them finds is a code. Each code
 * is handed out once: to the listener set up by init() as a ClipMatchesEvent, or to
 * getMatchedClip().
 */
public class RedPacketCache {

    static final String KEY_REGULAR_EXPRESSION = "bobo.regularExpression";

    private static final RedPacketCache INSTANCE = new RedPacketCache();

    private List<Pattern> patterns;
    private String handledClip;
    private boolean listening;

    public static RedPacketCache getInstance() {
        return INSTANCE;
    }

    public synchronized void setRegularExpression(String jsonArray) {
        GlobalConfig2.getInstance().putString(KEY_REGULAR_EXPRESSION, jsonArray);
        patterns = null;
    }

    /**
     * Starts watching the clipboard (once) and checks what it holds now.
     */
    public void init() {
        final ClipboardManager clipboard = clipboard();
        if (clipboard == null) {
            return;
        }
        synchronized (this) {
            if (!listening) {
                listening = true;
                clipboard.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
                    @Override
                    public void onPrimaryClipChanged() {
                        postMatchedClip();
                    }
                });
            }
        }
        postMatchedClip();
    }

    /**
     * The clipboard text if it is a code not handed out before, else null.
     */
    public synchronized String getMatchedClip() {
        String clip = clipText();
        if (TextUtils.isEmpty(clip) || TextUtils.equals(clip, handledClip) || !matches(clip)) {
            return null;
        }
        handledClip = clip;
        return clip;
    }

    private void postMatchedClip() {
        String clip = getMatchedClip();
        if (clip != null) {
            EventBus.getDefault().post(new ClipMatchesEvent(clip));
        }
    }

    boolean matches(String text) {
        if (patterns == null) {
            patterns = parse(GlobalConfig2.getInstance().getString(KEY_REGULAR_EXPRESSION, ""));
        }
        for (Pattern pattern : patterns) {
            if (pattern.matcher(text).find()) {
                return true;
            }
        }
        return false;
    }

    private static List<Pattern> parse(String jsonArray) {
        List<Pattern> list = new ArrayList<>();
        if (TextUtils.isEmpty(jsonArray)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(jsonArray);
            for (int i = 0; i < array.length(); i++) {
                String regex = array.optString(i);
                if (!TextUtils.isEmpty(regex)) {
                    try {
                        list.add(Pattern.compile(regex));
                    } catch (PatternSyntaxException ignore) {
                        // a broken expression matches nothing; the others still count
                    }
                }
            }
        } catch (Exception ignore) {
            // not a JSON array: no codes are recognised
        }
        return list;
    }

    private static ClipboardManager clipboard() {
        Context context = AppContextHolder.getContext();
        return context == null ? null : (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private static String clipText() {
        ClipboardManager clipboard = clipboard();
        if (clipboard == null || !clipboard.hasPrimaryClip()) {
            return null;
        }
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return null;
        }
        return clip.getItemAt(0).getText().toString().trim();
    }
}
