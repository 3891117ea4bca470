package com.lanveto.utils;

/**
 * Stand-in: the switch for the body cipher of the net layer. The cipher itself lives in a native
 * library ("sdt_acos") that is not part of this project, so the switch stays off and request and
 * response bodies go as plain JSON.
 */
public final class AcosSwitch {

    private static final AcosSwitch INSTANCE = new AcosSwitch();

    private AcosSwitch() {
    }

    public static AcosSwitch getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return false;
    }
}
