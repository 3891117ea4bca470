package com.lanveto.push.vpush;

public final class R {
}
