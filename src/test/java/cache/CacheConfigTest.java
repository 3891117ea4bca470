/*
 * Checks that CacheConfig.preload passes on to the pre-cache component only videos with a
 * non-empty play url, and none while the kg_mp4_switch config is off. Before each test, a dynamic
 * proxy implementing PreCacheManager is registered under component.bobo.preCache. The proxy
 * records every request list given to preCache, so the test reads what preload handed over from
 * handedOver.
 */
package cache;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mirovex.v3.model.BbVideoPlayUrl;
import com.mirovex.v3.model.BbVideoPlayWrapper;
import com.mirovex.v3.model.media.BbMediaItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import appcontext.AppContextHolder;
import applike.AppLike;
import applike.AppServiceProvider;
import component.ComponentManager;
import config.ConfigManager;
import precacheapi.PreCacheManager;
import precacheapi.PreCacheRequest;

@RunWith(RobolectricTestRunner.class)
// A plain Application: the program's own start (PlayerApplication) would already have set this part up.
@Config(application = Application.class)
public class CacheConfigTest {

    /**
     * Requests the proxy received, in the order preCache got them.
     */
    private final List<PreCacheRequest> handedOver = new ArrayList<>();

    @Before
    public void registerRecordingPreCacheComponent() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // Every method call reaches this handler: preCache adds its list, methods returning
        // boolean answer false and the rest answer null.
        final PreCacheManager manager = (PreCacheManager) Proxy.newProxyInstance(
                PreCacheManager.class.getClassLoader(), new Class<?>[]{PreCacheManager.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("preCache")) {
                        @SuppressWarnings("unchecked")
                        List<PreCacheRequest> requests = (List<PreCacheRequest>) args[0];
                        handedOver.addAll(requests);
                    }
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        // Registers an AppLike whose provider returns the recording proxy; its lifecycle hooks do
        // nothing.
        ComponentManager.getInstance().register("component.bobo.preCache", new AppLike() {
            @Override
            public void onAppCreate(Context context) {
            }

            @Override
            public void onAppDestroy() {
            }

            @Override
            public AppServiceProvider provider() {
                return manager;
            }
        });
    }

    @Test
    public void onlyVideosWithAPlayAddressAreHandedOverAndNoneWhileTheSwitchIsOff() {
        // v2 has an empty url, so with the switch on only v1 and v3 are handed over, in list
        // order.
        List<BbMediaItem> items = Arrays.asList(video("v1", "http://127.0.0.1/v1.mp4"), video("v2", ""),
                video("v3", "http://127.0.0.1/v3.mp4"));

        // With the switch off, preload hands nothing over.
        ConfigManager.getInstance().putBoolean("kg_mp4_switch", false);
        CacheConfig.getInstance().preload(items);
        assertTrue(handedOver.isEmpty());

        ConfigManager.getInstance().putBoolean("kg_mp4_switch", true);
        CacheConfig.getInstance().preload(items);
        assertEquals(2, handedOver.size());
        assertEquals("v1", handedOver.get(0).getId());
        assertEquals("http://127.0.0.1/v3.mp4", handedOver.get(1).getUrl());
    }

    /**
     * Media item whose play wrapper holds a single play url entry with the given url.
     */
    private static BbMediaItem video(String id, String url) {
        BbVideoPlayUrl playUrl = new BbVideoPlayUrl();
        playUrl.setUrl(url);
        BbVideoPlayWrapper wrapper = new BbVideoPlayWrapper();
        wrapper.setBbVideoPlayUrl(Collections.singletonList(playUrl));
        BbMediaItem item = new BbMediaItem();
        item.setMediaId(id);
        item.setBbVideoPlayWrapper(wrapper);
        return item;
    }
}
