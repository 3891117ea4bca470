package command;

import android.app.Activity;

/**
 * Carries out the commands other modules send to the app (open a page, a media item).
 */
public interface CommandHandler {

    Object dispatchCommand(int cmdId, Object obj, Object... args);

    void openMediaItem(Activity context, Object item);
}
