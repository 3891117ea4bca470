package com.lanveto.push.opush;

public final class R {
    public static final class string {
        public static final int app_name = 0x7f0b007c;
    }
}
