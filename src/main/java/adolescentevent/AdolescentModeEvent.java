package adolescentevent;

/**
 * Posted on the EventBus when the adolescent mode is turned on or off.
 */
public class AdolescentModeEvent {

    private final boolean open;

    public AdolescentModeEvent(boolean open) {
        this.open = open;
    }

    /** True when the adolescent mode is now on. */
    public boolean isOpen() {
        return open;
    }

    public boolean isEnabled() {
        return open;
    }

    public boolean isAdolescentMode() {
        return open;
    }

    public boolean isAdolescentModeOn() {
        return open;
    }
}
