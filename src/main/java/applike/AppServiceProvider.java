package applike;

/**
 * The service a module (AppLike) provides; each module's service interface extends this one.
 */
public interface AppServiceProvider {
}
