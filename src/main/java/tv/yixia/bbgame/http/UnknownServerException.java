package tv.yixia.bbgame.http;

/** The cause of a failed request that came back with no error of its own. */
public class UnknownServerException extends Exception {

    public UnknownServerException() {
        super("request failed for an unknown reason");
    }
}
