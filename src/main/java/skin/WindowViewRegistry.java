package skin;

import org.solvetra.qskinloader.IWindowViewManager;

/** The one window-view manager of the skin engine (the interface has no members yet). */
public class WindowViewRegistry implements IWindowViewManager {

    private static final WindowViewRegistry INSTANCE = new WindowViewRegistry();

    public static WindowViewRegistry getInstance() {
        return INSTANCE;
    }
}
