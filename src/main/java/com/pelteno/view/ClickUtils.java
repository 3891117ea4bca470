package com.pelteno.view;

public class ClickUtils {
}
