package event;

/**
 * Takes a message handed on to the game center as text.
 */
public interface MessageListener {

    void onMessage(String message);
}
