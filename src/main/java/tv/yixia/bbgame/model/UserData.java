/*
 * Mutable holder for the signed-in user: the open id, nick name and face image, a whole-number
 * coin balance, and a nested strength config. Every field has a plain getter and setter, and
 * nothing is derived or validated.
 */
package tv.yixia.bbgame.model;

/**
 * The game center's user: identity, coin balance and the strength (stamina) settings.
 */
public class UserData {

    private String open_id;
    private String nick_name;
    private String face_img;
    /**
     * The balance is a whole number of coins; setBalance replaces it rather than adding to it.
     */
    private int balance;
    /**
     * Null until it is set, so callers must check it before reading its unit.
     */
    private StrengthConfig strength_config;

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getFace_img() {
        return face_img;
    }

    public void setFace_img(String face_img) {
        this.face_img = face_img;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public StrengthConfig getStrength_config() {
        return strength_config;
    }

    public void setStrength_config(StrengthConfig strength_config) {
        this.strength_config = strength_config;
    }

    /** How strength comes back: unit is the seconds one point takes. */
    public static class StrengthConfig {

        /**
         * A float, so a point may take a fractional number of seconds; it is 0 when never set.
         */
        private float unit;

        public float getUnit() {
            return unit;
        }

        public void setUnit(float unit) {
            this.unit = unit;
        }
    }
}
