package tv.yixia.bb.cyvatro.cp;

import android.content.Context;

import applike.AppLike;
import applike.AppServiceProvider;

/**
 * The reader module ("component.bobo.reader"): one ReaderComponent, handed out as the module's
 * service (ReaderManager reaches it through ComponentManager).
 */
public class ReaderAppLike implements AppLike {

    private ReaderComponent readerComponent;

    @Override
    public void onAppCreate(Context context) {
        provider();
    }

    @Override
    public void onAppDestroy() {
    }

    @Override
    public synchronized AppServiceProvider provider() {
        if (readerComponent == null) {
            readerComponent = new ReaderComponent();
        }
        return readerComponent;
    }
}
