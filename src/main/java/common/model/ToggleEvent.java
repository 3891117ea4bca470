/*
 * Event carrying one enabled flag, set in the constructor with no setter.
 */
package common.model;

/**
 * @description 切换事件
 */

public class ToggleEvent {

    boolean enabled;

    public ToggleEvent(boolean isToggled) {
        this.enabled = isToggled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
