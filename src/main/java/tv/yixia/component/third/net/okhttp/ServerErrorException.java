package tv.yixia.component.third.net.okhttp;

/**
 * The server answered, but not with something usable: an HTTP status outside 2xx, or a body too
 * big to read.
 */
public class ServerErrorException extends Exception {

    public ServerErrorException(String message) {
        super(message);
    }
}
