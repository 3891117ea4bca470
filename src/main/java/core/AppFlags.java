package core;

/**
 * Process-wide flags of the player and the home page, kept for as long as the process lives.
 */
public class AppFlags {

    /** The user allowed video on mobile data in this process. */
    public static volatile boolean mobileDataAllowed;

    /** The tip about mobile data is shown before playing on it. */
    public static volatile boolean mobileTipEnabled = true;

    /** The user confirmed playing on cellular from the player's tip: every playback state counts as ready. */
    public static volatile boolean cellularPlayAllowed;
    public static volatile boolean cellularPlayConfirmed;

    /** The cellular tip was shown once in this process. */
    public static volatile boolean cellularDialogShown;

    /** A start of the player waits for its view. */
    public static volatile boolean pendingStartFlag;

    /** The play statistics of the current video are still to be sent. */
    public static volatile boolean statisticFlag;

    /** Shared flag of every PlaybackState; once set it stays set. */
    public static volatile boolean globalFlag;

    /** While set, the home page shows no notification guide. */
    public static volatile boolean featureFlag;

    /** Answered as "true"/"false" by the config cooperation (type 1). */
    public static volatile boolean enabled;
}
