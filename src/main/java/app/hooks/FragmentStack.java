/*
 * Keeps a process-wide static stack of PlayerHostContract entries that callers push and remove,
 * and uses it to avoid stacking duplicate content screens. The two finish methods test the entry
 * just below the top against their own set of who ids and the given display key. On a match they
 * pop and finish the top entry's activity with a slide-out animation and return false; otherwise
 * they return true. isBottomFragmentMatching checks only the first-pushed entry.
 */
package app.hooks;

import android.text.TextUtils;

import java.util.Stack;

import video.yixia.tv.bbfeedplayer.R;

public class FragmentStack {

    private static Stack<PlayerHostContract> stack = new Stack<PlayerHostContract>();

    public static void push(PlayerHostContract f) {
        stack.push(f);
    }

    public static void remove(PlayerHostContract f) {
        stack.remove(f);
    }


    /**
     * finishPreviousByKey
     *
     * @param key
     */
    public static boolean finishPreviousByKey(String key) {
        // A null or empty key returns true without touching the stack, and so does a stack with
        // fewer than two entries.
        if (TextUtils.isEmpty(key)) {
            return true;
        }
        //如果栈中倒数第二个的key和当前key相同，退出栈顶activity
        int size = stack.size();
        if (size >= 2) {
            PlayerHostContract f = stack.elementAt(size - 2);
            if ((f.getWhoId() == 1
                    || (f.getWhoId() == 3)
                    || (f.getWhoId() == 5))
                    && TextUtils.equals(key, f.getContentDisplayKey())) {
                // The match is tested on the second-from-top entry, but pop() removes the top one.
                // Example: for the stack [A(key k, who 1), B] and key k, B's activity is finished.
                f = stack.pop();
                f.getActivity().finish();
                f.getActivity().overridePendingTransition(0, R.anim.slide_left_out);
                return false;
            }
        }
        return true;
    }

    /**
     * finishPreviousOfTypeByKey
     *
     * @param key
     */
    public static boolean finishPreviousOfTypeByKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return true;
        }
        int size = stack.size();
        if (size >= 2) {
            PlayerHostContract f = stack.elementAt(size - 2);
            // Same rule as finishPreviousByKey, but for who ids 7 and 2 instead of 1, 3 and 5.
            if ((f.getWhoId() == 7
                    || (f.getWhoId() == 2))
                    && TextUtils.equals(key, f.getContentDisplayKey())) {
                f = stack.pop();
                f.getActivity().finish();
                f.getActivity().overridePendingTransition(0, R.anim.slide_left_out);
                return false;
            }
        }
        return true;
    }


    /**
     * isBottomFragmentMatching
     *
     * @param key
     * @return false if the bottom entry has who id 7 and the same key
     */
    public static boolean isBottomFragmentMatching(String key) {
        if (TextUtils.isEmpty(key)) {
            return true;
        }
        if (stack.size() >= 1) {
            PlayerHostContract f = stack.elementAt(0);
            if (f.getWhoId() == 7
                    && TextUtils.equals(f.getContentDisplayKey(), key)) {
                return false;
            }
        }
        return true;
    }

    public static int countPlayerFragments() {
        int count = 0;
        for (PlayerHostContract f : stack) {
            if (f.getWhoId() == 1) {
                count++;
            }
        }
        return count;
    }

}
