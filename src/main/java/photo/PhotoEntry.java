/*
 * Mutable holder for one photo's url, description, two flags and a time.
 */
package photo;

public class PhotoEntry {
    public String url;
    public String description = "";
    public boolean visible = true;
    public boolean checked = false;
    public long time;
}
