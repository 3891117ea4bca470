package tracking;

/**
 * Base of the delivery constants (DeliverConstant adds the app's event ids to it).
 */
public interface BaseDeliverConstant {
}
