/*
 * Routes commands and media-item opens from the shared command layer into the app: command 1
 * starts SimpleFragmentActivity when the target is an Activity, and openMediaItem passes a
 * BbMediaItem to the card layer. Other command ids and non-matching arguments are ignored, and
 * dispatchCommand always returns null.
 */
package app.hooks;

import android.app.Activity;
import android.content.Intent;

import command.CommandHandler;

import com.mirovex.v3.model.media.BbMediaItem;
import com.kg.v1.SimpleFragmentActivity;
import com.app.ui.card.CardEventHandler;

public class ActivityLauncher implements CommandHandler {

    @Override
    public Object dispatchCommand(int cmdId, Object obj, Object... arg) {
        switch (cmdId) {
            case 1:
                if (obj == null || !(obj instanceof  Activity)){
                    return null;
                }
                Activity activity = (Activity)obj;
                Intent intent = new Intent(activity, SimpleFragmentActivity.class);
                intent.putExtra("fragmentWho", 14);
                intent.putExtra("fragmentExtra", arg);
                // SINGLE_TOP together with CLEAR_TOP reuses an existing SimpleFragmentActivity in
                // the task and clears the activities above it, instead of stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
        return null;
    }

    @Override
    public void openMediaItem(Activity context, Object item) {
        if(item==null || (!(item instanceof  BbMediaItem))) {
            return ;
        }
        CardEventHandler.createVideoModel(context,true,(BbMediaItem) item);
    }
}
