/*
 * Sets the weight of text views through the paint's fake-bold flag. Titles are set bold and all
 * other lines regular. A null view is ignored.
 */
package textstyle;

import android.widget.TextView;

/**
 * Text styles of the video cards and the player's top bar: titles bold, the other lines regular.
 */
public final class TextViewStyler {

    private TextViewStyler() {
    }

    private static void weight(TextView view, boolean bold) {
        if (view != null) {
            view.getPaint().setFakeBoldText(bold);
            // The paint is changed directly, which doesn't redraw the view by itself, so
            // invalidate requests a redraw with the new weight.
            view.invalidate();
        }
    }

    public static void styleTitle(TextView view) {
        weight(view, true);
    }

    public static void applyTitleStyle(TextView view) {
        weight(view, true);
    }

    public static void styleUserName(TextView view) {
        weight(view, false);
    }

    public static void styleWatchCount(TextView view) {
        weight(view, false);
    }

    public static void styleCount(TextView view) {
        weight(view, false);
    }

    public static void applyTimeStyle(TextView view) {
        weight(view, false);
    }

    public static void applyEpisodeStyle(TextView view) {
        weight(view, false);
    }
}
