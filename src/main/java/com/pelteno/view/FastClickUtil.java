package com.pelteno.view;

public class FastClickUtil {
}
