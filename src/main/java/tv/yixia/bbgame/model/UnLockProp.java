package tv.yixia.bbgame.model;

import android.text.TextUtils;

/**
 * A prop a friend asks to unlock: who asks, the card's style ("style1" the invite card, else the
 * unlock card), its title and brief, and the big button's label and action.
 */
public class UnLockProp {

    private InviteUser user;
    private String style;
    private String title;
    private String brief;
    private String label;
    private String action;

    /** The card shows only with its user, a title and an action. */
    public boolean isValid() {
        return user != null && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(action);
    }

    public InviteUser getUser() {
        return user;
    }

    public String getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    public String getLabel() {
        return label;
    }

    public String getAction() {
        return action;
    }
}
