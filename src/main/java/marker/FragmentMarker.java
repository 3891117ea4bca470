package marker;

/**
 * Marks a fragment that lies over another one and lets the back key through to it.
 */
public interface FragmentMarker {
}
