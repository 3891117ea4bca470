/*
 * Mutable holder pairing a ShareWay with a label string and an int position.
 */
package video.yixia.tv.bbuser.share;

import com.kg.v1.share.ShareWay;

public class ShareItem {
    public String label;
    public ShareWay way;
    public int position;
}
