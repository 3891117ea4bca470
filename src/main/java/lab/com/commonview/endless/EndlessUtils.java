/*
 * Declares an empty utility class with no members.
 */
package lab.com.commonview.endless;

public class EndlessUtils {
}
