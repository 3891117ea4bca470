package component;

import java.util.HashMap;
import java.util.Map;

import applike.AppLike;
import applike.AppServiceProvider;

/**
 * Registry of the app's modules by name ("component.bobo.download", ...). A module's service is
 * asked from its AppLike once, on the first lookup, and the same service is returned afterwards.
 */
public class ComponentManager {

    private static final ComponentManager INSTANCE = new ComponentManager();

    private final Map<String, AppLike> modules = new HashMap<>();
    private final Map<String, AppServiceProvider> services = new HashMap<>();

    private ComponentManager() {
    }

    public static ComponentManager getInstance() {
        return INSTANCE;
    }

    /** Registers a module under its name; a module registered again replaces the first. */
    public synchronized void register(String name, AppLike appLike) {
        if (name == null || appLike == null) {
            return;
        }
        modules.put(name, appLike);
        services.remove(name);
    }

    /** The service of the module registered under name, or null when there is none. */
    public synchronized AppServiceProvider getComponent(String name) {
        AppServiceProvider service = services.get(name);
        if (service == null) {
            AppLike appLike = modules.get(name);
            if (appLike != null) {
                service = appLike.provider();
                if (service != null) {
                    services.put(name, service);
                }
            }
        }
        return service;
    }

    public AppServiceProvider getProvider(String name) {
        return getComponent(name);
    }

    public AppServiceProvider findComponent(String name) {
        return getComponent(name);
    }
}
