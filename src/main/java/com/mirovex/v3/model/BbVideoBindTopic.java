/*
 * Serializable holder for a bound topic, parsed from the keys basic, user, stat and covers. The
 * copy constructor builds a new instance from another one, and getCoverUrl picks a single
 * thumbnail from the covers.
 */
package com.mirovex.v3.model;

import com.mirovex.v3.model.media.BbMediaBasic;
import com.mirovex.v3.model.media.BbMediaCoverType;
import com.mirovex.v3.model.media.BbMediaStat;
import com.mirovex.v3.model.media.BbMediaUser;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BbVideoBindTopic implements Serializable {
    private static final long serialVersionUID = 9087943295065609268L;

    @Expose
    @SerializedName("basic")
    private BbMediaBasic basic;

    @Expose
    @SerializedName("user")
    private BbMediaUser user;

    @Expose
    @SerializedName("stat")
    private BbMediaStat stat;

    @Expose
    @SerializedName(value = "covers")
    private List<BbMediaCoverType> covers;

    public BbVideoBindTopic() {

    }

    public BbVideoBindTopic(BbVideoBindTopic original) {
        // A null original yields an instance whose fields all stay null.
        if (original != null) {
            // Each nested object goes through its own copy constructor, which receives the
            // original's field even when that field is null.
            this.basic = new BbMediaBasic(original.basic);
            this.user = new BbMediaUser(original.user);
            this.stat = new BbMediaStat(original.stat);
            // The copy is a new ArrayList that still shares the cover elements. A null or empty
            // source leaves covers null, so an empty list does not survive the copy.
            if (original.getCovers() != null && !original.getCovers().isEmpty()) {
                this.covers = new ArrayList<BbMediaCoverType>(original.getCovers());
            }

        }
    }

    public BbMediaStat getStat() {
        return stat;
    }

    public BbMediaBasic getBasic() {
        return basic;
    }

    public BbMediaUser getUser() {
        return user;
    }

    public void setBasic(BbMediaBasic basic) {
        this.basic = basic;
    }

    public void setUser(BbMediaUser user) {
        this.user = user;
    }

    public List<BbMediaCoverType> getCovers() {
        return covers;
    }

    public String getCoverUrl() {
        if (covers != null && !covers.isEmpty()) {
            // Only the first entry's small cover is used; the result is null when there are no
            // covers.
            return covers.get(0).getSmallCover();
        }
        return null;
    }
}
