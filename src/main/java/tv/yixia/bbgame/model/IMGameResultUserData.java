/*
 * Carries one player's row of a round's result between components as a Parcelable, with its share
 * nested as ShareData. The class exposes reads only and turns the numeric result into isWin and
 * isFail. Both parcel constructors read fields in exactly the order their writeToParcel methods
 * write them.
 */
package tv.yixia.bbgame.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One player's part of a round's result: who (open id, nick name, face, VIP level), the outcome
 * (result: -1 lost, 1 won, 0 tie), the score with its unit, the coins won (negative when lost)
 * and the coins and text of sharing the result; the winner's line (brief), a tag for the coins won,
 * whether the score is a new record, and how many rounds the player has won against this opponent.
 */
public class IMGameResultUserData implements Parcelable {

    private String open_id;
    private String nick_name;
    private String face_img;
    private int vip_level;
    /**
     * Only the sign counts: isWin is result > 0 and isFail result < 0, so a tie (0) makes both
     * false and any positive value counts as a win.
     */
    private int result;
    private String score;
    private String unit;
    private int win_coins;
    private int share_coins;
    /**
     * May be null: writeParcelable accepts null and the read side returns it as null.
     */
    private ShareData share_data;
    private String brief;
    private String tag;
    private boolean new_record;
    private int win_count;

    /** The share of the result, with the keys the app's share takes. */
    public static class ShareData implements Parcelable {
        private String title;
        private String description;
        private String img;
        private String url;
        private String from;
        private int shareWay;

        public ShareData() {
        }

        /**
         * Must stay in step with writeToParcel below; a swapped order would put one string field
         * into another or misread the int.
         */
        protected ShareData(Parcel in) {
            title = in.readString();
            description = in.readString();
            img = in.readString();
            url = in.readString();
            from = in.readString();
            shareWay = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(description);
            dest.writeString(img);
            dest.writeString(url);
            dest.writeString(from);
            dest.writeInt(shareWay);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ShareData> CREATOR = new Creator<ShareData>() {
            @Override
            public ShareData createFromParcel(Parcel in) {
                return new ShareData(in);
            }

            @Override
            public ShareData[] newArray(int size) {
                return new ShareData[size];
            }
        };

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }

        public String getFrom() {
            return from;
        }

        public int getShareWay() {
            return shareWay;
        }
    }

    public IMGameResultUserData() {
    }

    protected IMGameResultUserData(Parcel in) {
        open_id = in.readString();
        nick_name = in.readString();
        face_img = in.readString();
        vip_level = in.readInt();
        result = in.readInt();
        score = in.readString();
        unit = in.readString();
        win_coins = in.readInt();
        share_coins = in.readInt();
        // Uses ShareData's class loader so its nested CREATOR is found while reading this player.
        share_data = in.readParcelable(ShareData.class.getClassLoader());
        brief = in.readString();
        tag = in.readString();
        // new_record travels as a byte, 1 for true; any nonzero byte reads back as true.
        new_record = in.readByte() != 0;
        win_count = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(open_id);
        dest.writeString(nick_name);
        dest.writeString(face_img);
        dest.writeInt(vip_level);
        dest.writeInt(result);
        dest.writeString(score);
        dest.writeString(unit);
        dest.writeInt(win_coins);
        dest.writeInt(share_coins);
        // Written between share_coins and brief, the place the constructor reads it from.
        dest.writeParcelable(share_data, flags);
        dest.writeString(brief);
        dest.writeString(tag);
        dest.writeByte((byte) (new_record ? 1 : 0));
        dest.writeInt(win_count);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Also used by IMApiGameResult's createTypedArrayList to rebuild each player in its list.
     */
    public static final Creator<IMGameResultUserData> CREATOR = new Creator<IMGameResultUserData>() {
        @Override
        public IMGameResultUserData createFromParcel(Parcel in) {
            return new IMGameResultUserData(in);
        }

        @Override
        public IMGameResultUserData[] newArray(int size) {
            return new IMGameResultUserData[size];
        }
    };

    public String getOpenId() {
        return open_id;
    }

    public String getNickName() {
        return nick_name;
    }

    public String getFaceImg() {
        return face_img;
    }

    public int getVip_level() {
        return vip_level;
    }

    /**
     * result 1 gives true; 0 and -1 give false.
     */
    public boolean isWin() {
        return result > 0;
    }

    /**
     * result -1 gives true; 0 and 1 give false, so a tie is neither win nor loss.
     */
    public boolean isFail() {
        return result < 0;
    }

    public String getScore() {
        return score;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * Returned as stored, so a lost round yields the negative count as it is.
     */
    public int getWinCoins() {
        return win_coins;
    }

    public int getShareCoins() {
        return share_coins;
    }

    public ShareData getShareData() {
        return share_data;
    }

    public String getBrief() {
        return brief;
    }

    public String getTag() {
        return tag;
    }

    public boolean isNewRecord() {
        return new_record;
    }

    public int getWinCount() {
        return win_count;
    }
}
