/*
 * Resolves which cover image a media item shows from optional BbMediaCover slots that Gson fills
 * from JSON keys "1" to "18". Each getter walks a fixed fallback chain: a gif slot first where the
 * chain has one, then a preferred slot taken only when WebPUtils reports lossless and transparent
 * WebP support for the app context, then a plain slot, then a shared fallback. String getters
 * return the chosen slot's logo, and BbMediaCover getters return the slot itself. Several chains
 * end in getCommonCover, getCommonBbMediaCover or getOriginBbMediaCover, so editing one of those
 * changes every chain that delegates to it.
 */
package com.mirovex.v3.model.media;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import appcontext.AppContextHolder;

import java.io.Serializable;

import video.yixia.tv.lab.system.WebPUtils;
import video.yixia.tv.lab.utils.StringUtils;

public class BbMediaCoverType implements Serializable {

    /**
     * Gson binds each numeric JSON key to the cover_N field with the same number, so key "4" fills
     * cover_4; a missing key leaves its field null.
     */
    @SerializedName("1")
    @Expose
    private BbMediaCover cover_1;
    @SerializedName("4")
    @Expose
    private BbMediaCover cover_4;
    @SerializedName("12")
    @Expose
    private BbMediaCover cover_12;

    @SerializedName("2")
    @Expose
    private BbMediaCover cover_2;

    @SerializedName("3")
    @Expose
    private BbMediaCover cover_3;

    @SerializedName("5")
    @Expose
    private BbMediaCover cover_5;

    @SerializedName("6")
    @Expose
    private BbMediaCover cover_6;

    @SerializedName("7")
    @Expose
    private BbMediaCover cover_7;

    @SerializedName("8")
    @Expose
    private BbMediaCover cover_8;

    @SerializedName("9")
    @Expose
    private BbMediaCover cover_9;

    @SerializedName("10")
    @Expose
    private BbMediaCover cover_10;

    @SerializedName("11")
    @Expose
    private BbMediaCover cover_11;

    @SerializedName("13")
    @Expose
    private BbMediaCover cover_13;

    //动图
    @SerializedName("16")
    @Expose
    private BbMediaCover cover_16;

    @SerializedName("17")
    @Expose
    private BbMediaCover cover_17;

    @SerializedName("18")
    @Expose
    private BbMediaCover cover_18;

    public BbMediaCoverType() {
        super();
    }

    public void setCover_1(BbMediaCover cover_1) {
        this.cover_1 = cover_1;
    }

    public void setCover_4(BbMediaCover cover_4) {
        this.cover_4 = cover_4;
    }

    public void setCover_12(BbMediaCover cover_12) {
        this.cover_12 = cover_12;
    }

    /**
     * gif->cover_11->cover_10->cover_1
     */
    public String getSmallChannelCover() {
        // Any gif link wins first, through getGifBbMediaCover's cover_17, cover_18, cover_16
        // order, before static covers are considered.
        if (!TextUtils.isEmpty(getGifBbMediaCover())) {
            return getGifBbMediaCover();
        }

        BbMediaCover cover_11 = this.cover_11;
        BbMediaCover cover_10 = this.cover_10;
        // cover_11 needs both WebP support and a non-empty logo; without WebP support it is
        // skipped even when its logo is set, and cover_10 is tried.
        if (null != cover_11 && WebPUtils.supportLosslessAndTransparentWebp(AppContextHolder.getAppContext())
                && !StringUtils.isEmpty(cover_11.getLogo())) {
            return cover_11.getLogo();
        } else if (null != cover_10 && !StringUtils.isEmpty(cover_10.getLogo())) {
            return cover_10.getLogo();
        } else if (null != cover_1) {
            // Unlike the earlier slots, cover_1's logo is returned without an emptiness check, so
            // an empty logo can come back. Example: no gif, cover_11 absent, cover_10 logo empty,
            // cover_1 present gives cover_1's logo.
            return cover_1.getLogo();
        } else {
            return null;
        }
    }

    /**
     * gif->cover_9->cover_8->getCommonCover()
     */
    public String getSmallCover() {
        if (!TextUtils.isEmpty(getGifBbMediaCover())) {
            return getGifBbMediaCover();
        }
        BbMediaCover cover_9 = this.cover_9;
        BbMediaCover cover_8 = this.cover_8;
        if (null != cover_9 && WebPUtils.supportLosslessAndTransparentWebp(AppContextHolder.getAppContext())
                && !StringUtils.isEmpty(cover_9.getLogo())) {
            return cover_9.getLogo();
        } else if (null != cover_8 && !StringUtils.isEmpty(cover_8.getLogo())) {
            return cover_8.getLogo();
        } else {
            // Without WebP support and with cover_8 absent or empty, the small cover comes from
            // the common chain cover_5, cover_4, cover_1.
            return getCommonCover();
        }
    }

    /**
     * cover_5->cover_4->cover_1
     */
    public String getCommonCover() {
        BbMediaCover cover_5 = this.cover_5;
        BbMediaCover cover_4 = this.cover_4;
        // cover_5 plays the WebP role here that cover_11 and cover_9 play in the big and small
        // chains.
        if (null != cover_5 && WebPUtils.supportLosslessAndTransparentWebp(AppContextHolder.getAppContext())
                && !StringUtils.isEmpty(cover_5.getLogo())) {
            return cover_5.getLogo();
        } else if (null != cover_4 && !StringUtils.isEmpty(cover_4.getLogo())) {
            return cover_4.getLogo();
        } else if (null != cover_1) {
            // Ends at cover_1's logo, whereas getCommonBbMediaCover ends in the longer origin
            // chain that includes cover_16 and cover_13.
            return cover_1.getLogo();
        } else {
            return null;
        }
    }

    /**
     * cover_11->cover_10
     */
    public String getBigCover() {
        BbMediaCover cover_11 = this.cover_11;
        BbMediaCover cover_10 = this.cover_10;
        if (null != cover_11 && WebPUtils.supportLosslessAndTransparentWebp(AppContextHolder.getAppContext()) && !StringUtils.isEmpty(cover_11.getLogo())) {
            return cover_11.getLogo();
        } else if (null != cover_10 && !StringUtils.isEmpty(cover_10.getLogo())) {
            return cover_10.getLogo();
        } else {
            // Returns null rather than falling back to cover_1; getBigBbMediaCover instead falls
            // back to the origin chain.
            return null;
        }
    }

    /**
     * Logo of {@link #getOriginBbMediaCover()}
     */
    public String getOriginCover() {
        // Null only when the origin chain passes over cover_16, cover_13 and cover_12 and cover_1
        // is also null.
        BbMediaCover bbMediaCover = getOriginBbMediaCover();
        if (bbMediaCover != null) {
            return bbMediaCover.getLogo();
        } else {
            return null;
        }
    }

    /**
     * cover_11->cover_10->getOriginBbMediaCover()
     */
    public BbMediaCover getBigBbMediaCover() {
        BbMediaCover cover_11 = this.cover_11;
        BbMediaCover cover_10 = this.cover_10;
        if (null != cover_11 && WebPUtils.supportLosslessAndTransparentWebp(AppContextHolder.getAppContext()) && !StringUtils.isEmpty(cover_11.getLogo())) {
            return cover_11;
        } else if (null != cover_10 && !StringUtils.isEmpty(cover_10.getLogo())) {
            return cover_10;
        } else {
            // Same first two steps as getBigCover, but ends in getOriginBbMediaCover instead of
            // null.
            return getOriginBbMediaCover();
        }
    }

    /**
     * cover_9->cover_8->getCommonBbMediaCover()
     */
    public BbMediaCover getSmallBbMediaCover() {
        BbMediaCover cover_9 = this.cover_9;
        BbMediaCover cover_8 = this.cover_8;
        // Has no leading gif check, unlike getSmallCover, though the origin fallback can still
        // return cover_16.
        if (null != cover_9 && WebPUtils.supportLosslessAndTransparentWebp(AppContextHolder.getAppContext()) && !StringUtils.isEmpty(cover_9.getLogo())) {
            return cover_9;
        } else if (null != cover_8 && !StringUtils.isEmpty(cover_8.getLogo())) {
            return cover_8;
        } else {
            return getCommonBbMediaCover();
        }
    }

    /**
     * cover_5->cover_4->getOriginBbMediaCover()
     */
    private BbMediaCover getCommonBbMediaCover() {
        BbMediaCover cover_5 = this.cover_5;
        BbMediaCover cover_4 = this.cover_4;
        if (null != cover_5 && WebPUtils.supportLosslessAndTransparentWebp(AppContextHolder.getAppContext()) && !StringUtils.isEmpty(cover_5.getLogo())) {
            return cover_5;
        } else if (null != cover_4 && !StringUtils.isEmpty(cover_4.getLogo())) {
            return cover_4;
        } else {
            return getOriginBbMediaCover();
        }
    }

    /**
     * cover_16->cover_13->cover_12->cover_1
     */
    public BbMediaCover getOriginBbMediaCover() {
        // cover_16 is taken only when its logo is non-empty, since getOriginGifBbMediaCover checks
        // that; otherwise cover_13 is tried under WebP support.
        if (null != cover_16 && !TextUtils.isEmpty(getOriginGifBbMediaCover())) {
            return cover_16;
        } else if (null != cover_13 && WebPUtils.supportLosslessAndTransparentWebp(AppContextHolder.getAppContext()) && !StringUtils.isEmpty(cover_13.getLogo())) {
            return cover_13;
        } else {
            BbMediaCover cover_12 = this.cover_12;
            if (null != cover_12 && !StringUtils.isEmpty(cover_12.getLogo())) {
                return cover_12;
            } else {
                // Last resort; may be null, and its logo is not checked.
                return cover_1;
            }
        }

    }

    /**
     * cover_12->cover_1
     */
    public BbMediaCover getJpgBbMediaCover() {
        // Same as the tail of getOriginBbMediaCover but never consults the gif or WebP slots.
        if (null != cover_12 && !StringUtils.isEmpty(cover_12.getLogo())) {
            return cover_12;
        } else {
            return cover_1;
        }
    }

    /**
     * cover_17->cover_18->cover_16 gif图的链接
     */
    public String getGifBbMediaCover() {
        // Example: cover_17 logo empty and cover_18 logo set gives cover_18's logo; only when all
        // three are empty or absent does this return null.
        String smallCover = getSmallGifBbMediaCover();
        if (TextUtils.isEmpty(smallCover)) {
            smallCover = getBigGifBbMediaCover();
        }
        if (TextUtils.isEmpty(smallCover)) {
            smallCover = getOriginGifBbMediaCover();
        }
        return smallCover;
    }

    public String getOriginGifBbMediaCover() {
        if (null != cover_16 && !StringUtils.isEmpty(cover_16.getLogo())) {
            return cover_16.getLogo();
        } else {
            return null;
        }
    }

    public String getSmallGifBbMediaCover() {
        if (null != cover_17 && !StringUtils.isEmpty(cover_17.getLogo())) {
            return cover_17.getLogo();
        } else {
            return null;
        }
    }

    public String getBigGifBbMediaCover() {
        if (null != cover_18 && !StringUtils.isEmpty(cover_18.getLogo())) {
            return cover_18.getLogo();
        } else {
            return null;
        }
    }

    public boolean isGifBbMediaCover() {
        // True when any gif slot is present even with an empty logo, so this can be true while
        // getGifBbMediaCover returns null.
        return null != cover_16 || null != cover_17 || null != cover_18;
    }


}
