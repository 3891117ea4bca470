package stat;

/**
 * A game center event that counts a visit to a category of pages.
 */
public class CategoryStatEvent extends BuyStatEvent {
}
