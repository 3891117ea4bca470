/*
 * Plain mutable holder of a title, a subtitle and a visibility flag.
 */
package share;

public class LabeledItem {
    public String title;
    public String subtitle;
    public boolean visible;
}
