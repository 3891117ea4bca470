package teenmode;

/**
 * Posted on the EventBus when the user's adolescent setting changed on the server, so that the
 * main screen reads it again.
 */
public class AdolescentUpdateEvent {
}
