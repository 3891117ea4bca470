package tv.yixia.bbgame.model;

/** The user shown on an invite or unlock card. */
public class InviteUser {

    private String face_img;
    private String nick_name;
    private int vip_level;

    public String getFace_img() {
        return face_img;
    }

    public String getNick_name() {
        return nick_name;
    }

    public int getVip_level() {
        return vip_level;
    }
}
