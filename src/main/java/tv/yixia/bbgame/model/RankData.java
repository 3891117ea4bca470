/*
 * Read-only holder for one row of a rank list: the position, the player's name, face image and
 * level, a label, a count kept as text, and a prize; it has no setters and no logic.
 */
package tv.yixia.bbgame.model;

/** One row of a game's rank list. */
public class RankData {

    private int rank;
    private String nick_name;
    private String face_img;
    private String label;
    private String count;
    private int vip_level;
    private PrizeData prize;

    public int getRank() {
        return rank;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getFace_img() {
        return face_img;
    }

    public String getLabel() {
        return label;
    }

    /**
     * The count is a string, so it is shown exactly as given, with no number formatting.
     */
    public String getCount() {
        return count;
    }

    public int getVip_level() {
        return vip_level;
    }

    public PrizeData getPrize() {
        return prize;
    }
}
