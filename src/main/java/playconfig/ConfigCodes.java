package playconfig;

import business.BusinessCallback;

/**
 * The host callback the pre-cache component asks its config of (type 1: whether pre-caching is
 * on, type 2: whether its cache is used).
 */
public interface ConfigCodes extends BusinessCallback {
}
