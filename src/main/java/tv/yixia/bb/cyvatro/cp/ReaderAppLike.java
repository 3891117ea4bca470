package tv.yixia.bb.cyvatro.cp;

import android.content.Context;

import applike.AppLike;
import applike.AppServiceProvider;

/**
 * The reader module as the application registers it ("component.bobo.reader"): its service is
 * the ReaderComponent that ReaderManager reaches.
 */
public class ReaderAppLike implements AppLike {

    @Override
    public void onAppCreate(Context context) {
    }

    @Override
    public void onAppDestroy() {
    }

    @Override
    public AppServiceProvider provider() {
        return new ReaderComponent();
    }
}
