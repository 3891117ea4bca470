package skin;

import org.solvetra.qskinloader.IWindowViewManager;

/**
 * The windows (dialogs, pop-ups) whose views follow a skin change; the app registers none.
 */
public class WindowViewRegistry implements IWindowViewManager {

    private static final WindowViewRegistry INSTANCE = new WindowViewRegistry();

    public static WindowViewRegistry getInstance() {
        return INSTANCE;
    }
}
