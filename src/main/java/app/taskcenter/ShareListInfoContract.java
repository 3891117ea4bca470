package app.taskcenter;

/**
 * The task center's share list failed to load; the argument is what the request carried.
 */
public interface ShareListInfoContract {

    void showTaskInfoError(String msg);
}
