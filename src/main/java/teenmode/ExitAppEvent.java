package teenmode;

/**
 * Posted on the EventBus to make the main screen close the app (the adolescent mode's time limit).
 */
public class ExitAppEvent {
}
