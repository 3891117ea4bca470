/*
 * Holds the data to start a game and passes it between components as a Parcelable, carrying its ad
 * places as a nested GameAdExtras. The parcel constructor and writeToParcel must keep the same
 * field order. judgeScreen turns the stored style text into an orientation code for the game page,
 * and from tells whether the game was opened from outside.
 */
package tv.yixia.bbgame.model;

import android.os.Parcel;
import android.os.Parcelable;

import util.NumberUtils;

/**
 * What a game page needs to start a game: its name, page address, cover, screen style, ad places
 * and where it was opened from.
 */
public class GameExtraData implements Parcelable {

    /** Opened from outside the game center (a card or a push), not from its own lists. */
    public static final int From_outer = 1;

    private String name;
    private String title;
    private String url;
    private String type;
    private String cover;
    private int version;
    private String game_display_style;
    private String game_ad_Extras;
    private GameAdExtras game_ad_pid;
    private boolean allow_web_view_download;
    /**
     * 0 by default; From_outer marks an opening from outside the game center.
     */
    private int from;

    public GameExtraData() {
    }

    protected GameExtraData(Parcel in) {
        name = in.readString();
        title = in.readString();
        url = in.readString();
        type = in.readString();
        cover = in.readString();
        version = in.readInt();
        game_display_style = in.readString();
        game_ad_Extras = in.readString();
        // Uses GameAdExtras's class loader so its CREATOR can be found; a null written by
        // writeParcelable reads back as null.
        game_ad_pid = in.readParcelable(GameAdExtras.class.getClassLoader());
        // Read as the int 1 or 0, since the write side uses writeInt for this flag.
        allow_web_view_download = in.readInt() == 1;
        from = in.readInt();
    }

    /**
     * The screen the game asks for from its display style: 0 landscape, 1 portrait, 2 follows the
     * sensor; -1 (no or another style) keeps the page's orientation.
     */
    public int judgeScreen() {
        // -1 is passed as the fallback value for the parse.
        int style = NumberUtils.parseInt(game_display_style, -1);
        // Parsed values outside 0..2 collapse to -1 as well: a parse result of 3 gives -1, while 1
        // stays 1.
        return style >= 0 && style <= 2 ? style : -1;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getVersion() {
        return version;
    }

    public String getGame_display_style() {
        return game_display_style;
    }

    public void setGame_display_style(String game_display_style) {
        this.game_display_style = game_display_style;
    }

    public String getGame_ad_Extras() {
        return game_ad_Extras;
    }

    public void setGame_ad_Extras(String game_ad_Extras) {
        this.game_ad_Extras = game_ad_Extras;
    }

    public GameAdExtras getGame_ad_pid() {
        return game_ad_pid;
    }

    public void setGame_ad_pid(GameAdExtras game_ad_pid) {
        this.game_ad_pid = game_ad_pid;
    }

    public boolean isAllow_web_view_download() {
        return allow_web_view_download;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(type);
        dest.writeString(cover);
        dest.writeInt(version);
        dest.writeString(game_display_style);
        dest.writeString(game_ad_Extras);
        // Written right after the two strings and before the flag, matching the read at the same
        // step in the parcel constructor.
        dest.writeParcelable(game_ad_pid, flags);
        dest.writeInt(allow_web_view_download ? 1 : 0);
        dest.writeInt(from);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds the object through the parcel constructor; the framework finds it by this field's
     * name.
     */
    public static final Creator<GameExtraData> CREATOR = new Creator<GameExtraData>() {
        @Override
        public GameExtraData createFromParcel(Parcel in) {
            return new GameExtraData(in);
        }

        @Override
        public GameExtraData[] newArray(int size) {
            return new GameExtraData[size];
        }
    };
}
