/*
 * Reads the user shooting feature switch from global config, off by default.
 */
package com.kg.v1.logic;

import app.config.GlobalConfig2;

public class ShootSwitch {
    public static boolean isShootSwitchOn() {
        return GlobalConfig2.getInstance().getBoolean("bb_user_shoot_switch", false);
    }
}
