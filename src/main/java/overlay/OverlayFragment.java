package overlay;

/**
 * Marks a fragment that lies over another one and leaves the back key to the one below.
 */
public interface OverlayFragment {
}
