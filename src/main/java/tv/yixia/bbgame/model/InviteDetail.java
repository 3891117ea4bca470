package tv.yixia.bbgame.model;

import android.text.TextUtils;

/**
 * An invitation to a game: who invites, the game's title and brief, the ticket price, the user's
 * balance, the prize for logging in, and what the big button does ("login", "recharge", "match").
 */
public class InviteDetail {

    private InviteUser user;
    private String title;
    private String brief;
    private String action;
    private String prize;
    private int price;
    private int balance;

    /** An invitation shows only with its inviter, a title and an action. */
    public boolean isValid() {
        return user != null && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(action);
    }

    public InviteUser getUser() {
        return user;
    }

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    public String getAction() {
        return action;
    }

    public String getPrize() {
        return prize;
    }

    public int getPrice() {
        return price;
    }

    public int getBalance() {
        return balance;
    }
}
