package kd.yixia.reader.admodule;

/** The page that shows an ad module: asked to load the next ad after the shown one. */
public interface AdModuleCallback {
    void scheduleAdRefresh(boolean immediate);
}
