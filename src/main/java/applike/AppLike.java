package applike;

import android.content.Context;

/**
 * A module of the app: created and destroyed with the application, it hands out the service that
 * other modules reach through ComponentManager.
 */
public interface AppLike {

    void onAppCreate(Context context);

    void onAppDestroy();

    AppServiceProvider provider();
}
