/*
 * Builds TtFeedAdBean from fake TTFeedAd and TTImage objects and checks the title and description
 * it picks, the pattern, jump and SDK type codes it derives, and the pictures it keeps. Each fake
 * is a dynamic proxy whose answers come from a map keyed by method name, filled by feedAd and
 * image.
 */
package ads.toutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** How a Toutiao feed ad becomes the card's title, layout, jump type and pictures. */
@RunWith(RobolectricTestRunner.class)
public class TtFeedAdBeanTest {

    /**
     * Every call on the proxy returns the map's entry for the method's name, whatever its
     * arguments, and null for names not in the map. A null returned for a primitive return type,
     * such as an unmapped int getter, fails with a NullPointerException when the proxy unboxes it.
     */
    private static <T> T fake(Class<T> type, final Map<String, Object> answers) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> answers.get(method.getName())));
    }

    private static TTFeedAd feedAd(String title, String desc, int imageMode, int interactionType, List<TTImage> images) {
        Map<String, Object> answers = new HashMap<>();
        answers.put("getTitle", title);
        answers.put("getDescription", desc);
        answers.put("getImageMode", imageMode);
        answers.put("getInteractionType", interactionType);
        answers.put("getImageList", images);
        return fake(TTFeedAd.class, answers);
    }

    private static TTImage image(boolean valid, String url) {
        Map<String, Object> answers = new HashMap<>();
        answers.put("isValid", valid);
        answers.put("getImageUrl", url);
        return fake(TTImage.class, answers);
    }

    @Test
    public void theShorterTextIsTheTitleAndAMissingOneFallsBackToTheOther() {
        // "Play" is shorter than "Free puzzle game", so it becomes the title and the longer text
        // becomes the description.
        TtFeedAdBean bean = new TtFeedAdBean(feedAd("Free puzzle game", "Play", 3, 3, null));
        assertEquals("Play", bean.getTitle());
        assertEquals("Free puzzle game", bean.getDesc());

        // With an empty description, the title text fills both fields.
        TtFeedAdBean noDesc = new TtFeedAdBean(feedAd("Play", "", 3, 3, null));
        assertEquals("Play", noDesc.getTitle());
        assertEquals("Play", noDesc.getDesc());
    }

    @Test
    public void imageModeAndInteractionTypeMapToTheCardsCodes() {
        // Image mode 4 gives pattern 3, mode 15 gives pattern 4 and counts as media data, and mode
        // 3 gives pattern 1. Interaction type 4 gives jump 3, 5 gives 2, and 2 gives 1.
        assertEquals(3, new TtFeedAdBean(feedAd("t", "d", 4, 4, null)).getAdPatternType());
        TtFeedAdBean video = new TtFeedAdBean(feedAd("t", "d", 15, 5, null));
        assertEquals(4, video.getAdPatternType());
        assertTrue(video.isMediaData());
        TtFeedAdBean plain = new TtFeedAdBean(feedAd("t", "d", 3, 2, null));
        assertEquals(1, plain.getAdPatternType());
        assertFalse(plain.isMediaData());

        assertEquals(3, new TtFeedAdBean(feedAd("t", "d", 3, 4, null)).getJumpType());
        assertEquals(2, video.getJumpType());
        assertEquals(1, plain.getJumpType());
        assertEquals(11, plain.getSdkAdType());
    }

    @Test
    public void invalidPicturesAreDroppedAndTheFirstValidOneIsTheImage() {
        // The invalid picture and the null entry are skipped, and the two valid URLs are kept in
        // order.
        TtFeedAdBean bean = new TtFeedAdBean(feedAd("t", "d", 3, 3,
                Arrays.asList(image(false, "http://a/0.jpg"), null, image(true, "http://a/1.jpg"), image(true, "http://a/2.jpg"))));
        assertEquals(Arrays.asList("http://a/1.jpg", "http://a/2.jpg"), bean.getMultiPicUrls());
        assertEquals("http://a/1.jpg", bean.getImageUrl());

        // When no picture is valid, the list is empty rather than null and there is no image URL.
        TtFeedAdBean allInvalid = new TtFeedAdBean(feedAd("t", "d", 3, 3, Arrays.asList(image(false, "http://a/0.jpg"))));
        assertTrue(allInvalid.getMultiPicUrls().isEmpty());
        assertNull(allInvalid.getImageUrl());
    }
}
