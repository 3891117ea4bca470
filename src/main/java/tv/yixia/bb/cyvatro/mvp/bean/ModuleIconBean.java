package tv.yixia.bb.cyvatro.mvp.bean;

import com.google.gson.annotations.SerializedName;

/**
 * An entry icon of the book store: action 1 categories, 2 ranks, 3 the book list of target,
 * 4 free books, 5 the web page at jump_url.
 */
public class ModuleIconBean {
    private String title;
    private String icon;
    private int action;
    private long target;
    @SerializedName("jump_url")
    private String jumpUrl;

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon == null ? "" : icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public long getTarget() {
        return target;
    }

    public void setTarget(long target) {
        this.target = target;
    }

    public String getJumpUrl() {
        return jumpUrl == null ? "" : jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
