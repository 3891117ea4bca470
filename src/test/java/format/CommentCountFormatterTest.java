/*
 * Checks the comment-count text and the relative-time text with a null Context, so these cases
 * need no Context at all.
 */
package format;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommentCountFormatterTest {

    @Test
    public void countsAbove9999AreShownIn10ThousandsAnd100Millions() {
        assertEquals("9999", CommentCountFormatter.format(null, 9999));
        assertEquals("1万", CommentCountFormatter.format(null, 10000));
        // 12345 is 1.2345 ten-thousands and shows with one decimal as 1.2; 10000 shows as 1 with
        // no trailing .0.
        assertEquals("1.2万", CommentCountFormatter.format(null, 12345));
        assertEquals("1.2亿", CommentCountFormatter.format(null, 123456789));
    }

    @Test
    public void timesAreShownRelativeToNow() {
        // A fixed now keeps the results independent of the clock: 30 s before shows as just now,
        // and larger gaps show as minutes, hours and days ago.
        long now = 1_700_000_000_000L;
        assertEquals("刚刚", CommentCountFormatter.formatRelativeTime(null, now, now - 30_000));
        assertEquals("5分钟前", CommentCountFormatter.formatRelativeTime(null, now, now - 5 * 60_000));
        assertEquals("3小时前", CommentCountFormatter.formatRelativeTime(null, now, now - 3 * 3_600_000L));
        assertEquals("2天前", CommentCountFormatter.formatRelativeTime(null, now, now - 2 * 86_400_000L));
    }
}
