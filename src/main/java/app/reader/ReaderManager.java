/*
 * Forwards reader-center calls to the component registered in ComponentManager under
 * "component.bobo.reader", looking it up again on every call. When no component is registered,
 * each method quietly does nothing, or returns false or null, so callers need no guard of their
 * own.
 */
package app.reader;

import android.content.Context;
import android.os.Bundle;

import component.ComponentManager;

/**
 * 阅读中心组件代理
 */

public class ReaderManager implements ReaderService {
    private ReaderManager() {
    }

    /**
     * Holder idiom: INSTANCE is built when Holder is first loaded, which happens on the first
     * getInstance call, so creation is lazy and JVM class initialization yields a single instance
     * without explicit locking.
     */
    private static class Holder {
        static ReaderManager INSTANCE = new ReaderManager();
    }

    public static ReaderManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Not cached, so a component registered after startup is picked up on the next call.
     */
    private ReaderService getComponent() {
        return (ReaderService) ComponentManager.getInstance().getComponent("component.bobo.reader");
    }

    public boolean isAvailable() {
        ReaderService component = getComponent();
        if (component == null) {
            return false;
        }
        return true;
    }

    @Override
    public void setCallback(ReaderCodes callback) {
        ReaderService component = getComponent();
        if (component == null) {
            return;
        }
        component.setCallback(callback);
    }

    @Override
    public void start(Context context, Bundle bundle) {
        ReaderService component = getComponent();
        if (component == null) {
            return;
        }
        component.start(context, bundle);
    }


    /**
     * 执行广告得体操作
     */
    @Override
    public Bundle invoke(Context context, String from, Bundle data) {
        ReaderService component = getComponent();
        if (component == null) {
            // Null here means no component was found, not that the component returned nothing.
            return null;
        }

        return component.invoke(context, from, data);
    }
}
