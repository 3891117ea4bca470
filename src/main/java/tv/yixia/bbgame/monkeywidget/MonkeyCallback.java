package tv.yixia.bbgame.monkeywidget;

/** Opens or closes the assistant's menu (the game title bar's menu button asks for it). */
public interface MonkeyCallback {

    void toggleMenu();
}
