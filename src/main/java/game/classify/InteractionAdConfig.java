package game.classify;

/**
 * When a game shows interstitial ads: the chance of one, after how many first plays, after how
 * many plays a day, and how long the loading ad counts down.
 */
public class InteractionAdConfig {

    private int interactionAdProbability;
    private int firstInteractionDelay;
    private int dailyDelay;
    private int loadingAdCountdownTime;

    public int getInteractionAdProbability() {
        return interactionAdProbability;
    }

    public int getFirstInteractionDelay() {
        return firstInteractionDelay;
    }

    public int getDailyDelay() {
        return dailyDelay;
    }

    public int getLoadingAdCountdownTime() {
        return loadingAdCountdownTime;
    }
}
