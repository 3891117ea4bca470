package tv.yixia.bbgame.http;

/** The cause of a failed request whose reply body is not the expected JSON. */
public class JsonParseException extends Exception {

    public JsonParseException() {
        super("reply is not valid JSON");
    }
}
