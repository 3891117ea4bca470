/*
 * Moves a banner between components as a Parcelable: five values and one flag, written by
 * writeToParcel and read back by the parcel constructor in the same order, with advert stored as a
 * byte. Text getters return "" for absent values, so a caller finds a missing link by an empty
 * string, not by null. action is 0 when unset.
 */
package tv.yixia.bb.cyvatro.mvp.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A banner of the book store or of a category: its cover and where a tap goes (action with its
 * target, or jump_url). An advert banner is a slot for an ad and opens nothing.
 */
public class ModuleBannerBean implements Parcelable {
    private String title;
    private String cover;
    /**
     * An int code that is read together with target; this class does not check it.
     */
    private int action;
    private String target;
    private String jump_url;
    private boolean advert;

    public ModuleBannerBean() {
    }

    protected ModuleBannerBean(Parcel in) {
        title = in.readString();
        cover = in.readString();
        action = in.readInt();
        target = in.readString();
        jump_url = in.readString();
        // Any non-zero byte reads as true; writeToParcel writes only 1 or 0.
        advert = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(cover);
        dest.writeInt(action);
        dest.writeString(target);
        dest.writeString(jump_url);
        dest.writeByte((byte) (advert ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ModuleBannerBean> CREATOR = new Creator<ModuleBannerBean>() {
        @Override
        public ModuleBannerBean createFromParcel(Parcel in) {
            return new ModuleBannerBean(in);
        }

        @Override
        public ModuleBannerBean[] newArray(int size) {
            return new ModuleBannerBean[size];
        }
    };

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getTarget() {
        return target == null ? "" : target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getJump_url() {
        // An unset jump_url reads as "", so a check for a link must test for an empty string, not
        // for null.
        return jump_url == null ? "" : jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public boolean isAdvert() {
        return advert;
    }

    public void setAdvert(boolean advert) {
        this.advert = advert;
    }
}
